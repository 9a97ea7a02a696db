// Stand-in for the Bytedance conversion/analytics/crash SDKs: where a metrics event's page was entered from
package com.bytedance.android.metrics;

public enum EnterFromMerge {
    NO_VALUE
}
