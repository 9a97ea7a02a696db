package app.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.db.entity.StatTracker;

/**
 * Collects the ad events of a visit away from the app (exposures, clicks, and the deep links that
 * ads opened, one per target activity) and reports them when the app comes back to the front
 * (dispatchPending). The app's own activities are not ad pages.
 */
public final class AdEventDispatcher {
    private static final AdEventDispatcher INSTANCE = new AdEventDispatcher();
    private static final String OWN_PACKAGE = "com.evveza";

    private final Map<String, String> deepLinks = new LinkedHashMap<>();
    private int exposures;
    private int clicks;

    private AdEventDispatcher() {
    }

    public static AdEventDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void onAdExpose(Object ad) {
        exposures++;
    }

    public synchronized void onAdClick(Object ad) {
        clicks++;
    }

    /** The app's own activities get no ad-page back button. */
    public boolean isExcludedActivity(String className) {
        return className == null || className.startsWith(OWN_PACKAGE);
    }

    public synchronized boolean hasRecord(String activityName) {
        return deepLinks.containsKey(activityName);
    }

    /** The deep link (URL-encoded) that opened activityName. */
    public synchronized void putRecord(String activityName, String deepLink) {
        deepLinks.put(activityName, deepLink);
    }

    /** Reports the events collected since the last call, then forgets them. */
    public void dispatchPending() {
        List<Map.Entry<String, String>> links;
        int shown;
        int clicked;
        synchronized (this) {
            links = new ArrayList<>(deepLinks.entrySet());
            shown = exposures;
            clicked = clicks;
            deepLinks.clear();
            exposures = 0;
            clicks = 0;
        }
        if (shown == 0 && clicked == 0 && links.isEmpty()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("expose", String.valueOf(shown));
        params.put("click", String.valueOf(clicked));
        StringBuilder targets = new StringBuilder();
        for (Map.Entry<String, String> link : links) {
            if (targets.length() > 0) {
                targets.append(';');
            }
            targets.append(link.getKey()).append('=').append(link.getValue());
        }
        params.put("deeplinks", targets.toString());
        StatTracker.getInstance().reportEvent("ad_events", "dispatch", params);
    }
}
