/*
 * Gson model of one ranking tag. It carries an id, name, value, sequence, type, status and choice,
 * all mapped by the annotated JSON keys.
 */
package app.rank.list.model;

import com.google.gson.annotations.SerializedName;

public class RankTag {
    @SerializedName("id")
    public Integer tagId;

    @SerializedName("name")
    public String name;

    @SerializedName("value")
    public String value;

    @SerializedName("seq")
    public Integer seq;


    @SerializedName("type")
    public Integer type;


    @SerializedName("status")
    public Integer status;


    @SerializedName("choice")
    public Integer choice;
}
