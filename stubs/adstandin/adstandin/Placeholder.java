// Shared by the ad SDK stand-ins in stubs/ (no SDK of its own): the plain ad they make from a
// request: a solid colour picked from the slot id, a label with the slot id, and, full screen or as
// a splash, a close/skip button. Nothing is fetched or drawn beyond that.
package adstandin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Placeholder {
    private Placeholder() {
    }

    /** The solid colour of the slot's placeholder. */
    public static int color(String slotId) {
        return PlainImage.color(slotId);
    }

    /** A solid-colour image of the given size (at least 1x1) for the slot. */
    public static Bitmap bitmap(String slotId, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color(slotId));
        return bitmap;
    }

    /** A data: URL of a small PNG in the slot's colour, for code that loads images by URL. */
    public static String imageUrl(String slotId) {
        return PlainImage.dataUrl(slotId);
    }

    public static ColorDrawable drawable(String slotId) {
        return new ColorDrawable(color(slotId));
    }

    /** A view with the slot's colour and label; a click on it reports onClick. */
    public static View view(Context context, String slotId, String title, AdEvents events) {
        Activities.watch(context); // the screens it is drawn in, for the full-screen ads
        TextView view = new TextView(context);
        view.setBackgroundColor(color(slotId));
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setText(title == null ? "Ad " + slotId : title);
        if (events != null) {
            view.setOnClickListener(v -> events.onClick());
        }
        return view;
    }

    private static TextView closeButton(Context context, String text) {
        TextView close = new TextView(context);
        close.setText(text);
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x99000000);
        close.setPadding(24, 12, 24, 12);
        return close;
    }

    private static FrameLayout.LayoutParams corner() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        lp.setMargins(16, 16, 16, 16);
        return lp;
    }

    /** The activity a full-screen ad shows over: the given one, else (gone) the one on top; null when there is none. */
    private static Activity host(Activity activity) {
        Activities.watch(activity);
        return activity == null || activity.isFinishing() ? Activities.top() : activity;
    }

    /**
     * Shows the slot's ad full screen, in its own window over the activity (or, that one gone, the
     * one on top); onShow fires once it is up, onClick on a click of its body, onClose when its
     * close button is pressed. Returns false (nothing shown) when there is no activity to show over.
     */
    public static boolean showFullScreen(Activity given, String slotId, String title, AdEvents events) {
        Activity activity = host(given);
        if (activity == null) {
            return false;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        root.addView(view(activity, slotId, title, events), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = closeButton(activity, "Close");
        close.setOnClickListener(v -> dialog.dismiss());
        root.addView(close, corner());
        dialog.setContentView(root);
        dialog.setCancelable(false);
        dialog.setOnShowListener(d -> events.onShow());
        dialog.setOnDismissListener(d -> events.onClose());
        dialog.show();
        return true;
    }

    /** Runs the task on the main looper once the view is attached to a window (at once if it is). */
    public static void onShown(View view, Runnable task) {
        if (view.isAttachedToWindow()) {
            Main.post(task);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                Main.post(task);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * The slot's splash view: once on screen it reports onShow and starts its countdown; a click on
     * its body reports onClick; its skip button reports onClose, the end of countdownMillis onTimeOver (only one of them).
     */
    public static View splashView(Context context, String slotId, long countdownMillis, AdEvents events) {
        FrameLayout root = new FrameLayout(context);
        root.addView(view(context, slotId, null, events), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView skip = closeButton(context, "Skip");
        root.addView(skip, corner());
        boolean[] closed = {false};
        Runnable timeOver = () -> {
            if (!closed[0]) {
                closed[0] = true;
                events.onTimeOver();
            }
        };
        skip.setOnClickListener(v -> {
            Main.cancel(timeOver);
            if (!closed[0]) {
                closed[0] = true;
                events.onClose();
            }
        });
        onShown(root, () -> {
            events.onShow();
            Main.postDelayed(timeOver, countdownMillis);
        });
        return root;
    }

    /** Puts the slot's splash view into the container (see splashView). */
    public static View showSplash(ViewGroup container, String slotId, long countdownMillis, AdEvents events) {
        View splash = splashView(container.getContext(), slotId, countdownMillis, events);
        container.removeAllViews();
        container.addView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return splash;
    }

    /**
     * Shows the slot's splash full screen over the activity (see splashView); the window closes
     * itself when the splash is skipped or its countdown ends. The activity gone, it shows over the
     * one on top; returns false when there is none.
     */
    public static boolean showFullScreenSplash(Activity given, String slotId, long countdownMillis, AdEvents events) {
        Activity activity = host(given);
        if (activity == null) {
            return false;
        }
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(splashView(activity, slotId, countdownMillis, new AdEvents() {
            @Override
            public void onShow() {
                events.onShow();
            }

            @Override
            public void onClick() {
                events.onClick();
            }

            @Override
            public void onClose() {
                dialog.dismiss();
                events.onClose();
            }

            @Override
            public void onTimeOver() {
                dialog.dismiss();
                events.onTimeOver();
            }
        }));
        dialog.show();
        return true;
    }
}
