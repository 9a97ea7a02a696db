// Stand-in for the Tanx (Alimama) ad SDK: an image request
package com.alimm.tanx.core.image.util;

import android.content.Context;

public class ImageConfig {
    private final Context context;
    private final String url;
    private final ScaleMode scaleMode;

    private ImageConfig(Builder builder) {
        this.context = builder.context;
        this.url = builder.url;
        this.scaleMode = builder.scaleMode;
    }

    public String getUrl() {
        return url;
    }

    public static class Builder {
        private final Context context;
        private String url;
        private ScaleMode scaleMode = ScaleMode.FIT_CENTER;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder scaleMode(ScaleMode scaleMode) {
            this.scaleMode = scaleMode;
            return this;
        }

        public ImageConfig build() {
            return new ImageConfig(this);
        }
    }
}
