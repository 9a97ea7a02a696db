/*
 * Wraps a list of AdChapterBean entries under the JSON key adChapter.
 */
package app.ad.config.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdChapterListCfg {
    @SerializedName("adChapter")
    public List<AdChapterBean> adChapter;
}
