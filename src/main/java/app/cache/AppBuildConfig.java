/*
 * Compile-time build constants: a data package name, debug turned off, and the release build type.
 */
package app.cache;

public final class AppBuildConfig {

    public static final String DATA_PACKAGE = "com.evveza.data";

    public static final boolean IS_DEBUG = false;

    public static final String BUILD_TYPE = "release";

}
