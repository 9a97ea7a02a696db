package app.splash.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The app's entry configuration from the server: the splash picture, the bookshelf icon and the
 * floating ad, each an image with where a tap leads.
 */
public class SplashConfigBean {
    @SerializedName("splash")
    public ConfigItem splash;
    @SerializedName("shelfIcon")
    public ConfigItem shelfIcon;
    @SerializedName("floatingAd")
    public ConfigItem floatingAd;

    public static class ConfigItem {
        /** The kind of entry; a tap on any type other than 1 opens jumpUrl. */
        @SerializedName("type")
        public int type;
        @SerializedName("imageUrl")
        public String imageUrl;
        @SerializedName("jumpUrl")
        public String jumpUrl;
    }
}
