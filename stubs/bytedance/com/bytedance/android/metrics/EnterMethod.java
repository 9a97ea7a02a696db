// Stand-in for the Bytedance conversion/analytics/crash SDKs: how a metrics event's page was entered
package com.bytedance.android.metrics;

public enum EnterMethod {
    NO_VALUE
}
