package app.main.ad.site.screen.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import app.module.widget.site.ad.screen.ScreenAdView2;
import app.reader.constants.JsonUtils;
import app.reader.core.view.ToastUtil2;

/**
 * What the welfare panels shown inside screen ads (sign-in, treasure box, VIP page) share:
 * their full view and ignored views for the ad, the ad events they ask the server for (path
 * /welfare/ad/event: id, key, result; one at a time per panel, the panel is told success, failure
 * or busy), and the web page's actions.
 */
public final class WelfareViewHelper {

    public static final String EVENT_PATH = "/welfare/ad/event";

    /** A panel that asks for ad events and hears their outcome (on the main thread). */
    public interface EventTarget {
        void onEventSuccess(int result);

        void onEventFail(int result);

        void onEventBusy();
    }

    /** A web page panel that hears its page's errors and progress. */
    public interface PageTarget {
        String getTrace();

        void onRecvError();

        void onWebViewProgressChanged(int progress);
    }

    private static final Set<Object> BUSY = Collections.newSetFromMap(new WeakHashMap<>());
    private static final Map<Object, String> ATTACHED = new WeakHashMap<>();

    private WelfareViewHelper() {
    }

    /** The part of the panel that counts as the ad's full area: the panel itself. */
    public static View getFullView(ScreenAdView2 view) {
        return view.getView();
    }

    /** No part of a panel is excluded from the ad's touch area; callers may add to the list. */
    public static List<View> getIgnoreViews(ScreenAdView2 view) {
        return new ArrayList<>();
    }

    /** Asks the server for the panel's default event (no id, no key). */
    public static void requestDefaultEvent(Object view, Activity activity, int result) {
        requestEvent(view, activity, 0, "", result);
    }

    /** Asks the server for the event keyed by key. */
    public static void requestKeyEvent(Object view, Activity activity, String key, int result) {
        requestEvent(view, activity, 0, key, result);
    }

    /**
     * Asks the server for an ad event (id, key = the event's key or URL, result = what the panel
     * wants). A panel asking again before the answer is told onEventBusy.
     */
    public static void requestEvent(Object view, Activity activity, int id, String key, int result) {
        EventTarget target = view instanceof EventTarget ? (EventTarget) view : null;
        synchronized (BUSY) {
            if (BUSY.contains(view)) {
                if (target != null) {
                    target.onEventBusy();
                }
                return;
            }
            BUSY.add(view);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(id));
        params.put("key", key == null ? "" : key);
        params.put("result", String.valueOf(result));
        ApiEngine.postPath(EVENT_PATH, params, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                done(view);
                if (target == null) {
                    return;
                }
                if (response.getCode() == 0) {
                    target.onEventSuccess(result);
                } else {
                    target.onEventFail(response.getCode());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                done(view);
                if (target != null) {
                    target.onEventFail(code);
                }
            }
        });
    }

    private static void done(Object view) {
        synchronized (BUSY) {
            BUSY.remove(view);
        }
    }

    /**
     * The shared part of a panel's onEventSuccess/onEventFail (the panel calls it first, then does
     * its own): the panel may ask for the next event.
     */
    public static void onEventSuccess(EventTarget target, int result) {
        done(target);
    }

    public static void onEventFail(EventTarget target, int result) {
        done(target);
    }

    /** The shared part of onEventBusy: the user is asked to wait. */
    public static void onEventBusy(EventTarget target) {
        if (target instanceof View) {
            View view = (View) target;
            view.post(() -> ToastUtil2.showToast(view.getContext(), "休息一下再试", Toast.LENGTH_SHORT));
        }
    }

    /** The panel shows the ad keyed by key (of type type): reported to the server as an event. */
    public static void attachAd(Object view, Activity activity, String key, int type) {
        ATTACHED.put(view, key);
        requestEvent(view, activity, type, key, 1);
    }

    /** The panel's attached ad was shown. */
    public static void showAd(Object view, Activity activity, int type) {
        String key = ATTACHED.get(view);
        requestEvent(view, activity, type, key == null ? "" : key, 2);
    }

    /** As showAd, for an ad shown under a title (the title's type is the event's id). */
    public static void showAdWithTitle(Object view, Activity activity, int adTipsType, String title, int titleType) {
        String key = ATTACHED.get(view);
        requestEvent(view, activity, titleType, key == null ? (title == null ? "" : title) : key, adTipsType);
    }

    /** The page asked for an action: a link opens (with the panel's trace). */
    public static void handleAction(PageTarget view, Activity act, String action, int flag) {
        if (act == null || TextUtils.isEmpty(action)) {
            return;
        }
        JsonUtils.openUrl(act, action, "", view.getTrace());
    }

    /** The page reported an error: the panel shows its error state. */
    public static void handleError(PageTarget view, Activity act, int errorCode, String description, int flag) {
        view.onRecvError();
    }

    public static void handleProgress(PageTarget view, Activity act, int progress) {
        view.onWebViewProgressChanged(progress);
    }
}
