/*
 * Holds a batch of recommended books from JSON together with its start value, recommendation type
 * and algorithm string.
 */
package app.bookstore.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendBean {
    @SerializedName("start")
    public int start;
    @SerializedName("recomType")
    public int recomType;
    @SerializedName("alg")
    public String alg;
    @SerializedName("list")
    public List<BookBean> books;
}
