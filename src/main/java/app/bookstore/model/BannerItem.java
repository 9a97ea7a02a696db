/*
 * Holds one banner entry as Gson reads it from JSON: each field fills from the key named in its
 * annotation, and a missing key leaves 0 or null.
 */
package app.bookstore.model;

import com.google.gson.annotations.SerializedName;

public class BannerItem {
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("displayName")
    public String displayName;
    @SerializedName("subTitle")
    public String subTitle;
    @SerializedName("type")
    public int type;
    @SerializedName("imageUrl")
    public String imageUrl;
    @SerializedName("jumpUrl")
    public String jumpUrl;
    @SerializedName("source")
    public int source;

}
