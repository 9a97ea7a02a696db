/*
 * Compile-time build constants: debugging off, a fixed package name, release build type, empty
 * flavor, and version code and name.
 */
package analytics.core.config;

public final class SdkConfig {

    public static final boolean DEBUG = false;

    // Library Package
    @Deprecated
    public static final String AGGREGATION_PACKAGE = "com.bytedance.applog.aggregation";
    /**
     * Aliases the deprecated constant, so both names hold one string.
     */
    public static final String PACKAGE_NAME = AGGREGATION_PACKAGE;
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";

    // Library Version
    public static final int VERSION_CODE = 190;
    public static final String VERSION_NAME = "0.0.1";

}
