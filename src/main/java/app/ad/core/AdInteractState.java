package app.ad.core;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Where a full-screen, insert or reward ad shown as a popup (exit popup, popup wrapper) stands in
 * its interaction: the ad is bound first (setAd / prepare / bindAd / bind), then the interaction
 * starts once the ad is on screen (start / startInteract). One state per ad, kept as long as the
 * ad is referenced ({@link AdController#getInteractState()}).
 */
public final class AdInteractState {

    private static final Map<AdController, AdInteractState> STATES = new WeakHashMap<>();

    private WeakReference<AdController> ad;
    private boolean started;
    private long bindTime;
    private long startTime;

    /** The state of the ad (made on first use); null for a null ad. */
    public static AdInteractState of(AdController ad) {
        if (ad == null) return null;
        synchronized (STATES) {
            AdInteractState state = STATES.get(ad);
            if (state == null) {
                state = new AdInteractState();
                STATES.put(ad, state);
            }
            return state;
        }
    }

    /** Binds the ad about to be shown; a new binding clears an earlier start. */
    public synchronized void setAd(AdController ad) {
        this.ad = ad == null ? null : new WeakReference<>(ad);
        this.started = false;
        this.bindTime = System.currentTimeMillis();
        this.startTime = 0;
    }

    public void prepare(AdController ad) {
        setAd(ad);
    }

    public void bindAd(AdController ad) {
        setAd(ad);
    }

    public void bind(AdController ad) {
        setAd(ad);
    }

    /** The ad is on screen: its interaction starts (binding it first when it was not bound). */
    public synchronized void start(AdController ad) {
        if (ad != null && getAd() != ad) {
            setAd(ad);
        }
        if (!started) {
            started = true;
            startTime = System.currentTimeMillis();
        }
    }

    public void startInteract(AdController ad) {
        start(ad);
    }

    public synchronized void reset() {
        ad = null;
        started = false;
        bindTime = 0;
        startTime = 0;
    }

    public synchronized AdController getAd() {
        return ad == null ? null : ad.get();
    }

    public synchronized boolean isBound() {
        return getAd() != null;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized long getBindTime() {
        return bindTime;
    }

    public synchronized long getStartTime() {
        return startTime;
    }
}
