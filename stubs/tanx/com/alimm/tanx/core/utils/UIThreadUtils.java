// Stand-in for the Tanx (Alimama) ad SDK: runs tasks on the main looper
package com.alimm.tanx.core.utils;

public final class UIThreadUtils {
    private UIThreadUtils() {
    }

    public static void post(Runnable task) {
        adstandin.Main.post(task);
    }
}
