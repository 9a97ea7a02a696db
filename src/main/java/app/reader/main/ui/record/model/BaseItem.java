/*
 * Base class for all record rows; the JSON id is read as a string into itemId.
 */
package app.reader.main.ui.record.model;

import com.google.gson.annotations.SerializedName;

public class BaseItem {
    @SerializedName("id")
    public String itemId;


}
