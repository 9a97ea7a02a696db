/*
 * Fixed build metadata for the SDK: the package, the version code and name, the build type, and
 * debug switched off.
 */
package app.sdk;

public final class SdkConstants {

    public static final String packageName = "com.baidu.oauth.sdkbqt";
    public static final int versionCode = 1;
    public static final String versionName = "2.0.6.9";
    public static final String buildType = "release";
    public static final boolean debug = false;

}
