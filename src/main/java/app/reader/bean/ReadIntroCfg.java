/*
 * Gson-mapped intro text plus a list of style items, each with a style id and three description
 * strings.
 */
package app.reader.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 福利介绍
 */
public class ReadIntroCfg {

    @SerializedName("intro")
    public String intro;

    /**
     * The JSON key is list while the field is named items, so parsing depends on this annotation.
     */
    @SerializedName("list")
    public List<IntroStyleItem> items;


    public static class IntroStyleItem {

        /**
         * 样式id
         */
        @SerializedName("styleId")
        public int styleId;

        /**
         * 描述
         */
        @SerializedName("desc")
        public String desc;

        @SerializedName("descDirect")
        public String descDirect;

        @SerializedName("descVideo")
        public String descVideo;
    }


}
