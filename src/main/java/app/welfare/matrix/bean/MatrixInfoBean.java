/*
 * Gson bean for a matrix page reply: a count plus a list of items. Each item carries an id, a
 * style, its ad position, display text, an image, a jump link, a dot frequency and an action
 * string, and each field maps to a JSON key of the same name.
 */
package app.welfare.matrix.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MatrixInfoBean {
    @SerializedName("count")
    public int count;
    @SerializedName("list")
    public List<MatrixItem> list;

    /**
     * One matrix entry. The int fields default to 0 and the strings to null when the JSON omits
     * them.
     */
    public static class MatrixItem {
        @SerializedName("id")
        public int id;
        @SerializedName("style")
        public int style;
        @SerializedName("adsPosId")
        public int adsPosId;
        @SerializedName("displayName")
        public String displayName;
        @SerializedName("desc")
        public String desc;
        @SerializedName("imageUrl")
        public String imageUrl;
        @SerializedName("jumpUrl")
        public String jumpUrl;
        @SerializedName("dotFreq")
        public int dotFreq;
        @SerializedName("action")
        public String action;
    }
}
