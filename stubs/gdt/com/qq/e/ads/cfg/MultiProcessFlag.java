// Stand-in for the Tencent GDT (Youlianghui) ad SDK: whether the app runs the SDK in several processes
package com.qq.e.ads.cfg;

public final class MultiProcessFlag {
    private static volatile boolean multiProcess;

    private MultiProcessFlag() {
    }

    public static void setMultiProcess(boolean value) {
        multiProcess = value;
    }
}
