package app.media2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import app.animation.AnimationEngine;

/**
 * An image element of an animation template. Its picture is a file of the template (setSource,
 * read below the engine's base path) or a bitmap handed in for a url (updateImage, e.g. a
 * downloaded ad image); the last one set is shown.
 */
public class BitmapView extends ImageView {

    private final AnimationEngine host;
    private String source;
    private String url;

    public BitmapView(AnimationEngine host) {
        this(host.context, host);
    }

    public BitmapView(Context context, AnimationEngine host) {
        super(context);
        this.host = host;
        setScaleType(ScaleType.FIT_XY);
    }

    /** Shows the template file at src (relative to the engine's base path); null or "" clears. */
    public void setSource(String src) {
        source = src;
        if (TextUtils.isEmpty(src)) {
            setImageDrawable(null);
            return;
        }
        String base = host == null || host.basePath == null ? "" : host.basePath;
        Bitmap bitmap = BitmapFactory.decodeFile(base + src);
        if (bitmap != null) {
            setImageBitmap(bitmap);
        }
    }

    public String getSource() {
        return source;
    }

    /** Shows the bitmap loaded for url; a null bitmap keeps the current picture. */
    public void updateImage(String url, Bitmap bitmap) {
        this.url = url;
        if (bitmap != null && !bitmap.isRecycled()) {
            setImageBitmap(bitmap);
        }
    }

    public String getUrl() {
        return url;
    }
}
