// Stand-in for the Tanx (Alimama) ad SDK: the image loader: answers every request with a plain placeholder bitmap (nothing is fetched)
package com.alimm.tanx.core.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.alimm.tanx.core.image.util.ImageConfig;

public final class ImageManager {
    private static final ILoader LOADER = (config, callback) -> {
        Bitmap bitmap = adstandin.Placeholder.bitmap(config.getUrl(), 64, 64);
        adstandin.Main.post(() -> callback.onSuccess(bitmap));
    };

    private ImageManager() {
    }

    public static ImageConfig.Builder with(Context context) {
        return new ImageConfig.Builder(context);
    }

    public static ILoader getLoader() {
        return LOADER;
    }

    public interface ILoader {
        void load(ImageConfig config, ImageCallback callback);
    }

    public interface ImageCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure(String error);
    }
}
