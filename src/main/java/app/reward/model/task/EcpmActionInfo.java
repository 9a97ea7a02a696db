/*
 * Adds count, actionType and ecpm to the common AdBaseParams fields. These are public and have no
 * accessors.
 */
package app.reward.model.task;

import app.reward.model.task.base.AdBaseParams;
import com.google.gson.annotations.SerializedName;

public class EcpmActionInfo extends AdBaseParams {

    @SerializedName("count")
    public int count;

    @SerializedName("actionType")
    public int actionType;

    @SerializedName("ecpm")
    public int ecpm;

    public EcpmActionInfo() {
    }

}
