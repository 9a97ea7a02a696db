package app.bookstore.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for a channel choice with its header list.
 */
public class ChoiceBean {
    @SerializedName("id")
    public int id;
    @SerializedName("choice")
    public int choice;
    @SerializedName("name")
    public String name;

    @SerializedName("nameImgUrl")
    public String nameImgUrl;
    @SerializedName("focusNameImgUrl")
    public String focusNameImgUrl;

    @SerializedName("feedPage")
    public int feedPage;

    /** The page kind of the tab: 2 an assembled channel, 3 the rank list, else a book page. */
    @SerializedName("type")
    public int type;
    /** 1 for the tab the store opens on. */
    @SerializedName("defaultFlag")
    public int defaultFlag;

    @SerializedName("list")
    public List<HeaderBean> items;
    /**
     * Local UI state with no SerializedName; Gson still fills it if the JSON holds a selected key,
     * and it defaults to false.
     */
    public boolean selected = false;
}
