package app.ad.splash5;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alimm.tanx.core.image.ImageManager;
import com.alimm.tanx.core.image.util.ImageConfig;
import com.alimm.tanx.core.utils.LogUtils;

/**
 * Puts a loaded image into its view; a failed load leaves the view as it was.
 */
public final class ImageLoadCallback implements ImageManager.ImageCallback {

    private final ImageView imageView;
    private final ImageConfig config;

    public ImageLoadCallback(ImageView imageView, ImageConfig config) {
        this.imageView = imageView;
        this.config = config;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onFailure(String error) {
        LogUtils.e("SplashTemplate", "logo load failed: " + config.getUrl() + " " + error);
    }
}
