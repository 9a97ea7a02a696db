/*
 * Holds one impression's bid parameters for a request, serialized by Gson under the short wire
 * names in each annotation.
 */
package app.ad.model.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BidRequest {

    @SerializedName(value = "id")
    public String id;

    @SerializedName(value = "tagid")
    public String tagId;

    /** 底价 */
    @SerializedName(value = "bidfloor")
    public int bidFloor;

    /** 支持的模版ID */
    @SerializedName(value = "templates")
    public List<Template> templates;

    /** 支持的广告类型 */
    @SerializedName(value = "content_type")
    public List<Integer> contentTypes;

    /** 素材的高度 */
    @SerializedName(value = "h")
    public int height;

    /** 素材的宽度 */
    @SerializedName(value = "w")
    public int width;

    /** 是否支持deeplink广告，默认支持 */
    @SerializedName(value = "support_deeplink")
    public boolean supportDeeplink = true;


    /**
     * Copies each argument straight into its field and stores both lists by reference.
     * supportDeeplink is not a parameter, so it keeps its default of true unless a caller sets it
     * afterwards.
     */
    public BidRequest(String id, String tagid, int bidfloor, List<Template> templates,
        List<Integer> content_type, int h, int w) {
        this.id = id;
        this.tagId = tagid;
        this.bidFloor = bidfloor;
        this.templates = templates;
        this.contentTypes = content_type;
        this.height = h;
        this.width = w;
    }
}
