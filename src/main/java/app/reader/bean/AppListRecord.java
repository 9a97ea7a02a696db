package app.reader.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * app应用列表数据
 */
public class AppListRecord {

    /**
     * 记录日期
     */
    @SerializedName("date")
    public String date;
    /**
     * app列表
     */
    @SerializedName("appList")
    public List<String> appList;
}
