package app.core.module.base.page.model;

import com.google.gson.annotations.SerializedName;

/**
 * One task of the read-time list the server sends: reached after duration minutes of reading today;
 * type 2 is a cash task (the reading page's insert page leaves it out).
 */
public class ReadTimeTaskRecord {
    @SerializedName("duration")
    public int duration;
    @SerializedName("type")
    public int type;
}
