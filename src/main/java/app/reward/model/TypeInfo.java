/*
 * Gson-bound holder for a single integer "type" field.
 */
package app.reward.model;

import com.google.gson.annotations.SerializedName;

public class TypeInfo {

    @SerializedName("type")
    public int type;

}
