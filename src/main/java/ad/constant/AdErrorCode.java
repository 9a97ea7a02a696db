/*
 * Error codes and messages for ad requests, mostly 20000 to 20015 plus 30000 and 30001. Some
 * messages are plain literals. Others are read from the app's string resources through YYUtils and
 * AppContext when the interface is initialized. MSG_INVALID_CONTEXT,
 * MSG_TYPE_INTERFACE_NONSUPPORTIVE and MESSAGE_NO_AD are aliases that reuse values defined above
 * them.
 */
package ad.constant;

import com.evveza.ad.R;
import com.evveza.common.YYUtils;

import app.ad.core.AppContext;

public interface AdErrorCode {


    int ERROR_CODE_20000    = 20000;
    int ERROR_CODE_30001    = 30001;

    int ERROR_CODE_20001 = 20001;
    String ERROR_MSG_NO_ACCESS_CP = "no access this cp";

    int ERROR_CODE_20003 = 20003;

    int ERROR_CODE_20004 = 20004;

    int ERROR_CODE_20005 = 20005;

    int ERROR_CODE_20006 = 20006;

    int ERROR_CODE_20007 = 20007;
    /**
     * This is not a compile-time constant, so reading it initializes the interface and resolves
     * every resource-backed message at once. AppContext must already hold a context at that point.
     */
    String ERROR_MSG_NO_SLOT = YYUtils.getString(AppContext.getContext(), R.string.yyad_no_slot);

    int ERROR_CODE_20008 = 20008;
    /**
     * Holds a string resource id, not message text, unlike the ERROR_MSG fields around it.
     */
    int ERROR_RES_NO_SCENE = R.string.yyad_no_scene;

    int ERROR_CODE_20010 = 20010;
    String ERROR_MSG_TYPE_ERROR = YYUtils.getString(AppContext.getContext(), R.string.yyad_type_error);

    int ERROR_CODE_20011 = 20011;
    String ERROR_MSG_NO_FIT_AD = YYUtils.getString(AppContext.getContext(), R.string.yyad_no_fit_ad);

    int ERROR_CODE_20012 = 20012;
    String ERROR_MSG_CONTEXT_NULL = YYUtils.getString(AppContext.getContext(), R.string.yyad_context_null);

    int ERROR_CODE_20013 = 20013;
    String ERROR_MSG_CALL_FUNCTION_ERROR = YYUtils.getString(AppContext.getContext(), R.string.yyad_call_function_error);

    int ERROR_CODE_20014 = 20014;

    int ERROR_CODE_20015 = 20015;
    String ERROR_MSG_INIT_SDK_NOT_SUCCESS = "init sdk not success";

    int ERROR_CODE_20009 = 20009;
    String ERROR_MSG_CONFIG_LOAD_FAIL = "config load fail";


    String ERROR_MSG_AD_CONFIG_INVALID = "ad config invalid";

    String ERROR_MSG_AD_INVALID = "ad invalid";

    String ERROR_MSG_LOAD_AD_EXCEPTION = "load ad exception";

    String ERROR_MSG_UNSUPPORTED_PHONE_VERSION = "un support phone version";


    int ERROR_CODE_30000 = 30000;

    /** Messages of code 20005: the pool or the platforms had no ad. */
    String NO_AD = "no ad";
    String MESSAGE_NO_AD = NO_AD;
    String POOL_EMPTY = "ad pool empty";
    String NO_FILL = "no fill";

    /**
     * These aliases take the already-resolved resource strings, so they depend on the same
     * initialization.
     */
    String MSG_INVALID_CONTEXT = ERROR_MSG_CONTEXT_NULL;
    String MSG_TYPE_INTERFACE_NONSUPPORTIVE = ERROR_MSG_TYPE_ERROR;
}
