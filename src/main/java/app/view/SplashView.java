/*
 * A splash screen built on SplashBase. Unless a no_first_draw marker file sits in the cache
 * directory, it covers itself with a cached, center-cropped background image. It then asks the
 * base class's preloader to prepare ad info for its slot with a display time. release() runs the
 * base release first and then recycles the background bitmap.
 */
package app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.wrapper.ZkViewSDK;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SplashView extends SplashBase {
    private Bitmap background;

    public SplashView(Activity act, Context context, int type, String path, HashMap<ZkViewSDK.KEY, Object> extra, int loadTimeoutMills, Map configs, ZkViewSDK.AdListener listener) {
        super(act, context, type, path, extra, loadTimeoutMills, configs, listener);
        // cachePath is joined with no separator, so it must already end with one.
        String deadLineFile = cachePath + "no_first_draw";
        if (!new File(deadLineFile).exists()) {
            showBackground();
        }
        preloadAd();
    }

    //预加载缓存広告
    private void preloadAd() {
        if (preloader == null) {
            return;
        }
        Map data = new HashMap();
        int displayTime = 0;
        // A skip time in extras is in seconds and overrides the file check, so 5 becomes 5000 ms;
        // a value that is not an Integer falls through to the defaults.
        if (extras != null && extras.get(ZkViewSDK.KEY.KEY_SKIP_TIME) != null && extras.get(ZkViewSDK.KEY.KEY_SKIP_TIME) instanceof Integer) {
            displayTime = 1000 * (Integer) extras.get(ZkViewSDK.KEY.KEY_SKIP_TIME);
        } else {
            String videoFile = cachePath + "isVideo";
            // Without a skip time, an isVideo marker in the cache gives 6000 ms, otherwise 4000
            // ms.
            if (new File(videoFile).exists()) {
                displayTime = 6000;
            } else {
                displayTime = 4000;
            }
        }
        data.put(ZkViewSDK.Params.SHOW_TIME, displayTime);
        preloader.preLoadInfo(slotId, data);
    }

    private void showBackground() {
        try {
            String localBackground = cachePath + "bj.jpg";
            ImageView backGround = new ImageView(this.context);
            // decodeFile returns null for a missing or unreadable file, leaving an empty ImageView
            // that still fills the view.
            background = BitmapFactory.decodeFile(localBackground);
            backGround.setImageBitmap(background);
            backGround.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(backGround, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        } catch (Throwable ignore) {
        }
    }

    /**
     * 释放开屏资源
     */
    @Override
    public synchronized void release() {
        super.release();
        try {
            // The check keeps a repeated release from recycling twice, and nulling the field drops
            // the reference.
            if (background != null && !background.isRecycled()) {
                background.recycle();
                background = null;
            }
        } catch (Throwable ignore) {
        }
    }
}
