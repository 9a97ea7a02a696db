package app.ad.mix.partner.provider.loader;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

import ad.constant.AdErrorCode;
import ad.request.AdRequest;
import app.ad.core.AdController;
import app.ad.core.AdListener2;
import app.ad.provider.EmptyAdListener;
import app.ad.provider.touch.PopupAdWrapper;

/**
 * Loader of the in-house "yyxxq" source (AdProvider): it has no network of its own. Full-screen,
 * insert and reward ads that were loaded elsewhere are handed over with {@link #offer}; a request
 * takes the oldest one that is still valid and answers it wrapped as a native popup ad
 * (PopupAdWrapper), which opens the real ad when shown. With nothing handed over the request fails
 * with code 20005 ("no ad").
 */
public class ProviderAdLoader {

    /** At most this many ads wait; the oldest is dropped when one more arrives. */
    public static final int MAX_WAITING = 4;

    private static final Deque<AdController> WAITING = new ArrayDeque<>();

    /** Hands a loaded ad over to the popup source; null is ignored. */
    public static void offer(AdController ad) {
        if (ad == null) return;
        synchronized (WAITING) {
            WAITING.remove(ad);
            WAITING.addLast(ad);
            while (WAITING.size() > MAX_WAITING) {
                WAITING.pollFirst();
            }
        }
    }

    /** The number of ads waiting to be shown as popups. */
    public static int waitingCount() {
        synchronized (WAITING) {
            return WAITING.size();
        }
    }

    public static void clear() {
        synchronized (WAITING) {
            WAITING.clear();
        }
    }

    /** Removes and returns the oldest valid waiting ad; invalid ones on the way are dropped. */
    static AdController poll() {
        synchronized (WAITING) {
            Iterator<AdController> it = WAITING.iterator();
            while (it.hasNext()) {
                AdController ad = it.next();
                it.remove();
                if (ad.isValid() && ad.getAdData() != null && ad.getAdData().getAdSlot() != null) {
                    return ad;
                }
            }
        }
        return null;
    }

    public void load(Context context, AdRequest slot, AdListener2 listener) {
        if (listener == null) return;
        AdController ad = poll();
        if (ad == null) {
            listener.onError(AdErrorCode.ERROR_CODE_20005, AdErrorCode.NO_AD, slot);
            listener.onFailed(AdErrorCode.ERROR_CODE_20005, AdErrorCode.NO_AD, slot);
            return;
        }
        PopupAdWrapper wrapper = new PopupAdWrapper(ad);
        wrapper.setFactory(new EmptyAdListener());
        listener.onAdLoaded(wrapper);
    }
}
