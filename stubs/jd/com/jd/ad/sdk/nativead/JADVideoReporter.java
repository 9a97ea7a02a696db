// Stand-in for the JD (JADYun) ad SDK: reports video progress of a native ad (kept locally: the last event and played seconds)
package com.jd.ad.sdk.nativead;

public class JADVideoReporter {
    private String lastEvent = "";
    private float playedSeconds;

    private void record(String event, float seconds) {
        lastEvent = event;
        playedSeconds = seconds;
    }

    public void reportVideoWillStart() {
        record("willStart", 0f);
    }

    public void reportVideoStart(float seconds) {
        record("start", seconds);
    }

    public void reportVideoPause(float seconds) {
        record("pause", seconds);
    }

    public void reportVideoResume(float seconds) {
        record("resume", seconds);
    }

    public void reportVideoCompleted(float seconds) {
        record("completed", seconds);
    }
}
