// Stand-in for the Bytedance conversion/analytics/crash SDKs: the scene a crash report's headers are for
package com.bytedance.u.nr;

public enum fx_2 {
    JAVA, NATIVE, ANR
}
