/*
 * Fixed build constants: a release build type, an empty flavor, version code 1 named "1.0", and
 * debugging off.
 */
package app.buildinfo;

public final class BuildInfo {
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";

    /**
     * Holds the same value as PACKAGE_NAME.
     */
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.bytedance.mpaas";
    public static final String PACKAGE_NAME = "com.bytedance.mpaas";

    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";

    public static final boolean DEBUG = false;
}
