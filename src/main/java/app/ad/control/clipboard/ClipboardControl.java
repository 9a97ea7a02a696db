package app.ad.control.clipboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * The clipboard text met when a reading page opens: it is fetched from the system clipboard and a
 * copy kept, the last one seen, for the reader's ad scene.
 */
public class ClipboardControl {

    private static String copiedText = "";

    public void fetchAndCopy(Activity activity) {
        if (activity == null) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager == null || !manager.hasPrimaryClip()) {
            return;
        }
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return;
        }
        CharSequence text = clip.getItemAt(0).coerceToText(activity);
        if (text != null) {
            copiedText = text.toString();
        }
    }

    /** The text the last fetch copied; empty before any. */
    public static String getCopiedText() {
        return copiedText;
    }
}
