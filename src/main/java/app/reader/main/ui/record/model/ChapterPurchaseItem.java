/*
 * Record row used for TYPE_THREE and for any type that has no other mapping; the JSON key name
 * fills chapterName.
 */
package app.reader.main.ui.record.model;

import com.google.gson.annotations.SerializedName;

public class ChapterPurchaseItem extends BaseItem {

    @SerializedName("name")
    public String chapterName;
    @SerializedName("chapterId")
    public int chapterId;
    @SerializedName("payTypeDesc")
    public String payTypeDesc;
    @SerializedName("createTime")
    public String createTime;
}
