/*
 * Defines placeholder tokens for values such as device identifiers, price, timestamp and request
 * data, each wrapped in double underscores. It also holds a plain "1" constant and source-only
 * annotation types that group int constants for toggles, priority levels and load outcomes.
 */
package com.adsdk.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class MacroKeys {
    public static final String AD = "__AD__";
    public static final String ANDROID_ID = "__ANDROIDID__";
    public static final String IDFA = "__IDFA__";
    public static final String PATCH_VERSION = "__PATCH_VERSION__";
    public static final String CID = "__CID__";
    public static final String DATA = "__DATA__";
    public static final String EXT = "__EXT__";
    public static final String IMEI = "__IMEI__";
    public static final String IP = "__IP__";
    public static final String LBS = "__LBS__";
    public static final String MAC = "__MAC__";
    public static final String OAID = "__OAID__";
    public static final String OS = "__OS__";
    public static final String PRICE = "__PRICE__";
    public static final String REQUEST_ID = "__REQUESTID__";
    public static final String SDK_VERSION = "__SDK_VERSION__";
    public static final String TIMESTAMP = "__TS__";
    public static final String ACTION = "__ACTION__";
    public static final String APP = "__APP__";
    public static final String SLOT_ID = "__SLOTID__";
    public static final String AD_ID = "__ADID__";
    public static final String CLIENT_TYPE = "__CLIENTTYPE__";
    /**
     * ONE is the only constant not in the double-underscore form, so it is a literal value rather
     * than a placeholder token.
     */
    public static final String ONE = "1";
    public static final String ERR = "__ERR__";

    /**
     * Source retention means these annotations exist only at compile time, so callers use the
     * nested int constants directly and the compiler does not restrict the ints passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ToggleMode {
        int DISABLED = 0;
        int ENABLED = 1;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Priority2 {
        /**
         * Priority values run from LOWEST 0 up to HIGHEST 4 but are declared out of numeric order,
         * so compare by value, not by position.
         */
        int HIGH = 3;
        int HIGHEST = 4;
        int LOW = 1;
        int LOWEST = 0;
        int NORMAL = 2;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadStatus {
        /**
         * Only SKIPPED and FAILED are declared here; no constant in this type stands for a
         * successful load.
         */
        int FAILED = 2;
        int SKIPPED = 1;
    }
}
