package app.rank.second;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import app.rank.list.model.RankListData;
import app.rank.list.model.RankNavGroup;

/**
 * The second level of a rank: its navigation groups (tags of the chosen rank) and the first page
 * of its books.
 */
public class SecondPageData {
    @SerializedName("topList")
    public List<RankNavGroup> topList;

    @SerializedName("bookList")
    public List<RankListData.RankBook> bookList;
}
