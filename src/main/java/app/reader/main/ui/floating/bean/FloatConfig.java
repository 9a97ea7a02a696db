package app.reader.main.ui.floating.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The floating icon the server configures for the personal page.
 */
public class FloatConfig {
    @SerializedName("floatIcon")
    public FloatIcon floatIcon;

    public static class FloatIcon {
        /** 1: an ad slot icon without a jump. */
        @SerializedName("adType")
        public int adType;
        @SerializedName("iconUrl")
        public String iconUrl;
        @SerializedName("jumpUrl")
        public String jumpUrl;
    }
}
