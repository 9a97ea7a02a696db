package app.reader.core.util.image;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Loads pictures (a URL or a drawable resource) into image views with Glide, optionally cropped
 * with rounded corners (radius in dp). Nothing is loaded for a finished activity.
 */
public final class ImageLoader {

    /** Ints from here on are resource ids (placeholders), below it corner radii in dp. */
    private static final int FIRST_RESOURCE_ID = 0x01000000;

    private ImageLoader() {
    }

    private static void into(Context context, Object model, ImageView view, int radiusDp, int placeholder) {
        if (view == null) {
            return;
        }
        Context c = context != null ? context : view.getContext();
        if (c instanceof Activity && (((Activity) c).isFinishing() || ((Activity) c).isDestroyed())) {
            return;
        }
        RequestBuilder<android.graphics.drawable.Drawable> request = Glide.with(c).load(model);
        if (placeholder != 0) {
            request = request.placeholder(placeholder).error(placeholder);
        }
        if (radiusDp > 0) {
            int px = (int) (radiusDp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
            request = request.transform(new CenterCrop(), new RoundedCorners(px));
        }
        request.into(view);
    }

    /** The third argument of (view, url, int) calls: a drawable id is a placeholder, a small number a radius. */
    private static void intoView(ImageView view, Object model, int radiusOrPlaceholder) {
        if (radiusOrPlaceholder >= FIRST_RESOURCE_ID) {
            into(null, model, view, 0, radiusOrPlaceholder);
        } else {
            into(null, model, view, radiusOrPlaceholder, 0);
        }
    }

    public static void load(Context context, int resId, ImageView view) {
        into(context, resId, view, 0, 0);
    }

    public static void load(Context context, String url, ImageView view) {
        into(context, url, view, 0, 0);
    }

    public static void load(ImageView view, String url) {
        into(null, url, view, 0, 0);
    }

    public static void load(ImageView view, String url, int radiusOrPlaceholder) {
        intoView(view, url, radiusOrPlaceholder);
    }

    public static void loadImage(Context context, int resId, ImageView view) {
        into(context, resId, view, 0, 0);
    }

    public static void loadImage(Context context, String url, ImageView view) {
        into(context, url, view, 0, 0);
    }

    public static void loadImage(ImageView view, String url) {
        into(null, url, view, 0, 0);
    }

    public static void loadImage(ImageView view, String url, int radiusDp) {
        intoView(view, url, radiusDp);
    }

    public static void loadResource(Context context, int resId, ImageView view) {
        into(context, resId, view, 0, 0);
    }

    public static void loadUrl(Context context, String url, ImageView view) {
        into(context, url, view, 0, 0);
    }

    public static void loadInto(Context context, String url, ImageView view) {
        into(context, url, view, 0, 0);
    }

    public static void display(ImageView view, String url, int radiusDp) {
        intoView(view, url, radiusDp);
    }

    public static void loadCover(ImageView view, String url, int radiusDp) {
        intoView(view, url, radiusDp);
    }

    public static void loadRoundedImage(ImageView view, String url, int radiusDp) {
        intoView(view, url, radiusDp);
    }

    public static void loadRoundedCover(ImageView view, String url, int radiusDp) {
        intoView(view, url, radiusDp);
    }

    public static void loadRound(ImageView view, String url, int radiusDp) {
        intoView(view, url, radiusDp);
    }

    public static void loadRoundImage(ImageView view, String url, int radiusDp) {
        intoView(view, url, radiusDp);
    }

    public static void loadRoundImage(ImageView view, int resId, int radiusDp) {
        into(null, resId, view, radiusDp, 0);
    }
}
