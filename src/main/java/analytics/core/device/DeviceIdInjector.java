/*
 * Contract for adding an ID, obtained via a Context, into the supplied JSON object.
 */
package analytics.core.device;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public interface DeviceIdInjector {

    void getIdAndSetIntoJson(JSONObject combined, Context context) throws JSONException;

}
