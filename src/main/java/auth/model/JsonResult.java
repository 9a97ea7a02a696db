package auth.model;

import org.json.JSONObject;

/**
 * Result wrapper that carries JSON data.
 */
public class JsonResult extends BaseResult {
    /**
     * The JSON result
     */
    public JSONObject json;
}
