/*
 * Holds a Gson-mapped reply with an int "mp", a request id and a nested WidgetInfo that gives an
 * int type, a width, a height and a url. Both classes are Serializable, so the whole object can
 * travel in an Intent or a Bundle.
 */
package com.evveza.ad.bean.pendant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PendantBean implements Serializable {
    @SerializedName("mp")
    public int mp;


    @SerializedName("request_id")
    public String request_id;

    @SerializedName("widget_info")
    public WidgetInfo widget_info;

    public static class WidgetInfo implements Serializable {
        @SerializedName("type")
        public int type;

        @SerializedName("width")
        public int width;

        @SerializedName("height")
        public int height;

        @SerializedName("url")
        public String url;
    }
}
