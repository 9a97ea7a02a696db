/*
 * Gson model of one permission: the JSON keys desc, title and level fill the fields.
 */
package app.ad.popup.permission;

import com.google.gson.annotations.SerializedName;

public class PermissionInfo {
	@SerializedName(value = "desc")
	public String description;
	@SerializedName(value = "title")
	public String title;
	@SerializedName(value = "level")
	public int level;

}
