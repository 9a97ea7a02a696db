/*
 * Compile-time build flags and package name for the metrics module, inlined into callers.
 */
package app.metrics.config;

/**
 * 指标分析配置
 */
public final class MetricsConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String PACKAGE_NAME = "com.bytedance.android.livemetrics";
}
