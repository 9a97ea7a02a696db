// Stand-in for the Tanx (Alimama) ad SDK: an ad request
package com.alimm.tanx.core.request;

public class TanxAdSlot {
    private final String pid;
    private final String mediaUid;

    private TanxAdSlot(Builder builder) {
        this.pid = builder.pid;
        this.mediaUid = builder.mediaUid;
    }

    public String getPid() {
        return pid;
    }

    public String getMediaUid() {
        return mediaUid;
    }

    public static class Builder {
        private String pid;
        private String mediaUid;

        public Builder pid(String pid) {
            this.pid = pid;
            return this;
        }

        public Builder setMediaUid(String mediaUid) {
            this.mediaUid = mediaUid;
            return this;
        }

        public TanxAdSlot build() {
            return new TanxAdSlot(this);
        }
    }
}
