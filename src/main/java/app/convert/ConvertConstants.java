/*
 * Compile-time constants for this build: build type and debug flag, the current and deprecated
 * package names, and the version code and name. Because they are static final constant
 * expressions, callers inline their values at compile time.
 */
package app.convert;

/**
 * ConvertSDK 常数（包括版本信息）
 *
 */
public final class ConvertConstants {
  /**
   * 发布类型
   */
  public static final String BUILD_TYPE = "release";
  /**
   * 是否为调试版
   */
  public static final boolean DEBUG = false;
  public static final String VERSION_SUFFIX = "";
  /**
   * 应用包名（已废弃）
   */
  @Deprecated
  public static final String LEGACY_PACKAGE_NAME = "com.bytedance.ads.convert";
  /**
   * 应用包名
   */
  public static final String PACKAGE_NAME = "com.bytedance.ads.convert";
  /**
   * 版本号
   */
  public static final int VERSION_CODE = 103020090;
  /**
   * 版本名
   */
  public static final String VERSION_NAME = "1.3.2.0";
}
