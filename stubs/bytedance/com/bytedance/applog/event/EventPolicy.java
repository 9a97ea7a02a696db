// Stand-in for the Bytedance conversion/analytics/crash SDKs: what happens to an analytics event
package com.bytedance.applog.event;

public enum EventPolicy {
    ACCEPT, DENY
}
