/*
 * Error codes paired with their messages, each code directly followed by its text. All codes are
 * negative and run consecutively from -100810 to -100816, so a new pair would continue that
 * sequence and keep the same code-then-message order.
 */
package app.ads.constants;

public interface AdErrorCode {
    int ERR_REQUEST_LIMIT_CODE = -100810;
    String MSG_REQUEST_LIMIT = "request limit";
    int ERR_NO_DEVICE_ID_CODE = -100811;
    String MSG_NO_DEVICE_ID = "lack device identification can not request ad";
    int ERR_JSON_NULL_CODE = -100812;
    String MSG_JSON_NULL = "json to object is null";
    int ERR_BEAN_NULL_CODE = -100813;
    String MSG_BEAN_NULL = "data bean is null";
    int ERR_NEW_INSTANCE_CODE = -100814;
    String MSG_NEW_INSTANCE = "newInstance exception";
    int ERR_NOT_REWRITE_CODE = -100815;
    String MSG_NOT_REWRITE = "not rewrite function";
    int ERR_NO_MATERIAL_CODE = -100816;
    String MSG_NO_MATERIAL = "no_material_ad";
}
