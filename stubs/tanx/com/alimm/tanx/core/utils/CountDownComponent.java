// Stand-in for the Tanx (Alimama) ad SDK: a pausable countdown that calls its listener when it runs out
package com.alimm.tanx.core.utils;

public class CountDownComponent {
    private final OnFinishListener listener;
    private long remainingMillis;
    private long resumedAt = -1;
    private final Runnable finish = this::finish;

    public CountDownComponent(long durationMillis, OnFinishListener listener) {
        this.remainingMillis = durationMillis;
        this.listener = listener;
    }

    private void finish() {
        remainingMillis = 0;
        resumedAt = -1;
        if (listener != null) {
            listener.onFinish();
        }
    }

    public void resumeCountDown() {
        if (resumedAt >= 0 || remainingMillis <= 0) {
            return;
        }
        resumedAt = System.currentTimeMillis();
        adstandin.Main.postDelayed(finish, remainingMillis);
    }

    public void pauseCountDown() {
        if (resumedAt < 0) {
            return;
        }
        adstandin.Main.cancel(finish);
        remainingMillis = Math.max(0, remainingMillis - (System.currentTimeMillis() - resumedAt));
        resumedAt = -1;
    }

    public void stopCountDown() {
        adstandin.Main.cancel(finish);
        resumedAt = -1;
        remainingMillis = 0;
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
