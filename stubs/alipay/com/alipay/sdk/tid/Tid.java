// Stand-in for the Alipay SDK: the terminal id the SDK keeps: its value, seed and time
package com.alipay.sdk.tid;

public class Tid {
    private final String tid;
    private final String tidSeed;
    private final long timestamp;

    public Tid(String tid, String tidSeed, long timestamp) {
        this.tid = tid;
        this.tidSeed = tidSeed;
        this.timestamp = timestamp;
    }

    public String getTid() {
        return tid;
    }

    public String getTidSeed() {
        return tidSeed;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
