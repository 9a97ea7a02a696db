package app.reader.constants;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.evveza.adreader.activity.EvveZaApplication;

/**
 * The app's resources by id, from the application context unless a context is given.
 */
public final class ResourceUtil {
    private ResourceUtil() {
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(EvveZaApplication.getContext(), colorRes);
    }

    public static String getString(int stringRes) {
        return EvveZaApplication.getContext().getString(stringRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return getDrawable(EvveZaApplication.getContext(), drawableRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }
}
