// Stand-in for the Tencent GDT (Youlianghui) ad SDK: the SDK's app-install helper: no app was downloaded through the stand-in, so there is never anything to open or install
package com.qq.e.comm.managers;

public final class GDTAdManager {
    /** Shows the open-or-install dialog; returns 0 (not shown: nothing pending). */
    public int showOpenOrInstallAppDialog(GDTAppDialogClickListener listener) {
        return 0;
    }
}
