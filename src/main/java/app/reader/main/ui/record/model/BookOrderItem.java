/*
 * Record row for TYPE_TWO pages. Its bookId is an int, while the inherited itemId is a string;
 * costs and flags are kept as raw ints.
 */
package app.reader.main.ui.record.model;

import com.google.gson.annotations.SerializedName;

public class BookOrderItem extends BaseItem {

    @SerializedName("bookName")
    public String bookName;
    @SerializedName("bookId")
    public int bookId;
    @SerializedName("bookPic")
    public String bookPic;
    @SerializedName("isDel")
    public int isDel;
    @SerializedName("totalCost")
    public int totalCost;
    @SerializedName("isSent")
    public int isSent;
    @SerializedName("updateTime")
    public String updateTime;
}
