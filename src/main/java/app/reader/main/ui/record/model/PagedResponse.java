/*
 * Generic page wrapper: list holds the typed rows, and count is an int read beside it.
 */
package app.reader.main.ui.record.model;

import com.google.gson.annotations.SerializedName;

public class PagedResponse<T> {

    @SerializedName("list")
    public T list;
    @SerializedName("count")
    public int count;


}
