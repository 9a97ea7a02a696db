// Stand-in for the Tanx (Alimama) ad SDK: the monitor reports: kept in the log only (no tracking server)
package com.alimm.tanx.core.ut.impl;

import com.alimm.tanx.core.utils.LogUtils;
import com.tanx.exposer.achieve.AdMonitorType;

import java.util.Map;

public final class TanxExposerUt {
    private TanxExposerUt() {
    }

    public static void sendMonitorSuc(AdMonitorType type, String url, Map<String, Object> utArgs) {
        LogUtils.d("TanxExposerUt", "monitor success " + type + " " + url + " " + utArgs);
    }

    public static void sendMonitorFail(AdMonitorType type, String url, int code, String msg, Map<String, Object> utArgs) {
        LogUtils.d("TanxExposerUt", "monitor fail " + type + " " + url + " " + code + " " + msg + " " + utArgs);
    }
}
