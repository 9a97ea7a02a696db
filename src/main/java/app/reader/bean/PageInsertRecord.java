package app.reader.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 插页次数记录
 */
public class PageInsertRecord {

    /**
     * 记录日期
     */
    @SerializedName("s")
    public String date = "";
    /**
     * 记录当日展示的次数
     */
    @SerializedName("i")
    public int count = 0;

}
