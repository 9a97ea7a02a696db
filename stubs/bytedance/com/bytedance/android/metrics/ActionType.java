// Stand-in for the Bytedance conversion/analytics/crash SDKs: the action of a metrics event
package com.bytedance.android.metrics;

public enum ActionType {
    CLICK, SHOW
}
