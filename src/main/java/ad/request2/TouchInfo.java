/*
 * Holds one touch or click record as strings that Gson maps to the snake_case keys in each
 * SerializedName, such as down_x for the press point.
 */
package ad.request2;

import com.google.gson.annotations.SerializedName;

public class TouchInfo {
    @SerializedName("sid")
    public String sessionId;

    @SerializedName("width")
    public String width;

    @SerializedName("height")
    public String height;

    @SerializedName("down_x")
    public String downX;

    @SerializedName("down_y")
    public String downY;

    @SerializedName("up_x")
    public String upX;

    @SerializedName("up_y")
    public String upY;

    @SerializedName("click_element")
    public String clickElement;

    @SerializedName("creative_id")
    public String creativeId;

}
