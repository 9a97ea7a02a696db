/*
 * Forwards ad reporting calls to a ReportInterface held in `reporter`, loading that implementation
 * on first use. Each forwarding method calls the loaded reporter directly when one is set.
 * Otherwise it calls loadReporter with a callback that repeats the same call once the reporter is
 * ready. loadReporter asks PluginHelper for a class under the name resolved for "ReportManager",
 * builds it through its public no-argument constructor, and falls back to the bundled
 * ReportManager. One shared instance comes from getInstance.
 */
package com.adsdk.core;

import android.content.Context;
import android.text.TextUtils;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.helper.imp.ReportManager;
import com.torvalia.adsdk.lib.helper.interfaces.ReportInterface;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.utils.pl.PluginHelper;

import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AdReporter {
    private static AdReporter instance;
    public static final AtomicBoolean initialized = new AtomicBoolean();

    /**
     * Guarded by its own monitor in addListener, so adds from several threads do not corrupt the
     * HashSet; a listener already present is not added twice.
     */
    public final Set<ReportListener> listeners = new HashSet<>();
    /**
     * Null until the first loadReporter callback fires; after that every forwarding method skips
     * loading and calls it directly.
     */
    public ReportInterface reporter;
    private final PluginHelper reporterLoader = new PluginHelper();

    private AdReporter() {
    }

    /**
     * Sends a single tracking url after filling in version placeholders; an empty url sends
     * nothing, and every exception, including a null config, is swallowed.
     */
    public static void reportPatchVersion(String patchVersion, String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // The inner call fills __SDK_VERSION__ and the outer one fills __PATCH_VERSION__. For
            // a url ending in "s=__SDK_VERSION__&p=__PATCH_VERSION__" with patch "7", both tokens
            // become TextCodec.encode of their versions.
            url = replaceVersion(replaceVersion(url,
                    "__SDK_VERSION__",
                    PtgAdSdk.getConfig().getSdkVersionCode()),
                    "__PATCH_VERSION__",
                    patchVersion);
            // The url is sent as a one-element batch with an empty scene and the device info
            // current in SdkState.
            AdReporter.getInstance().reportBatch(Collections.singletonList(url), "",
                    new ReportParams(SdkState.deviceInfo));
        } catch (Exception ex) {
            // ignore.
        }
    }

    /**
     * An empty version leaves the placeholder in the url unchanged. replaceAll reads the pattern
     * as a regex, but the placeholders hold only letters and underscores, so they match literally.
     */
    private static String replaceVersion(String url, String regex, String version) {
        if (TextUtils.isEmpty(version)) {
            return url;
        } else {
            return url.replaceAll(regex, TextCodec.encode(version));
        }
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized AdReporter getInstance() {
        if (instance == null) {
            instance = new AdReporter();
        }
        return instance;
    }

    public void mDit(final Context context, final long type) {
        if (reporter != null) {
            reporter.mDit(context, type);
        } else {
            // The anonymous callback captures context and type, so the call made after loading
            // uses the arguments of this request.
            loadReporter(new LoadCallback() {
                private void dispatch(ReportInterface reportInterface) {
                    if (reportInterface != null) {
                        reportInterface.mDit(context, type);
                    }
                }

                @Override
                public void onLoad(Object rep) {
                    dispatch((ReportInterface) rep);
                }
            });
        }
    }

    public void reportAdEvent(final AdEventInfo event, final AdSlot adSlot) {
        if (reporter != null) {
            reporter.aTi(event, adSlot);
        } else {
            loadReporter(new LoadCallback() {
                private void dispatch(ReportInterface rep) {
                    if (null != rep) {
                        rep.aTi(event, adSlot);
                    }
                }

                @Override
                public void onLoad(Object rep) {
                    dispatch((ReportInterface) rep);
                }
            });
        }
    }

    private void reportAdAction(final AdEventInfo event, final AdSlot adSlot) {
        if (reporter != null) {
            reporter.aTc(event, adSlot);
        } else {
            loadReporter(new LoadCallback() {
                private void dispatch(ReportInterface rep) {
                    if (null != rep) {
                        rep.aTc(event, adSlot);
                    }
                }

                @Override
                public void onLoad(Object rep) {
                    dispatch((ReportInterface) rep);
                }
            });
        }
    }

    public void reportBatch(final Collection<String> urls, final String scene, final ReportParams params) {
        reportBatchWithTag(urls, scene, params, null);
    }

    /**
     * The tag goes to the reporter along with the urls; reportBatch reaches this path with a null
     * tag.
     */
    public void reportBatchWithTag(final Collection<String> urls, final String scene, final ReportParams params, final String tag) {
        if (reporter != null) {
            reporter.mAt(urls, scene, params, tag);
        } else {
            loadReporter(new LoadCallback() {
                private void dispatch(ReportInterface reportInterface) {
                    if (reportInterface != null) {
                        reportInterface.mAt(urls, scene, params, tag);
                    }
                }

                @Override
                public void onLoad(Object rep) {
                    dispatch((ReportInterface) rep);
                }
            });
        }
    }

    public void reportMessage(final String message) {
        if (reporter != null) {
            reporter.dMat(message);
        } else {
            loadReporter(new LoadCallback() {
                private void dispatch(ReportInterface reportInterface) {
                    if (reportInterface != null) {
                        reportInterface.dMat(message);
                    }
                }

                @Override
                public void onLoad(Object rep) {
                    dispatch((ReportInterface) rep);
                }
            });
        }
    }


    /**
     * Adds are synchronized on the set; a duplicate listener leaves the set unchanged.
     */
    public void addListener(ReportListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void loadReporter(final LoadCallback<ReportInterface> callback) {
        reporterLoader.get(ClassNameResolver.resolve("ReportManager"), new LoadCallback<Class<?>>() {
            @Override
            public void onLoad(Class<?> cc) {
                // Falls back to the bundled ReportManager when no class is found or it cannot be instantiated.
                try {
                    if (cc != null) {
                        Constructor<?> constructor = cc.getConstructor();
                        // The cast sits inside the try, so a loaded class that does not implement
                        // ReportInterface, or that has no public no-argument constructor, also
                        // ends in the fallback below.
                        reporter = (ReportInterface) constructor.newInstance();
                    } else {
                        reporter = new ReportManager();
                    }
                } catch (Exception e) {
                    reporter = new ReportManager();
                }
                // Runs after every branch, so the caller always receives the reporter just stored.
                // Later forwarding calls see this same field and skip loading.
                callback.onLoad(reporter);
            }
        });
    }

    private void clearReporter() {
        reporter = null;
    }

}
