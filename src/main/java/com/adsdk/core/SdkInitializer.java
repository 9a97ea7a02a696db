/*
 * Boots the ad SDK. initSdk runs directly or on an IO thread through initSdkDeferred. It builds an
 * SdkRequest and an AdSession from the given providers, installs a global AdProvider, and wires
 * errors and the ready callback into a RequestDispatcher. It then starts a scheduler, registers
 * the request in SdkRegistry and loads configuration. On loader success it applies custom
 * settings, collects slot tracking URLs and registers default providers and slots, with one-time
 * setup behind an atomic flag. On loader error it only registers the defaults.
 */
package com.adsdk.core;

import android.content.Context;
import android.os.Build;

import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.PtgSDKConfig;
import com.torvalia.adsdk.lib.core.model.DeviceInfo;
import com.torvalia.adsdk.lib.interf.Error;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.provider.PtgAdNative;
import com.torvalia.adsdk.lib.utils.Logger;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SDK 生命周期入口
 */
public final class SdkInitializer {
    public static final String TAG = "PtgAdSdkTag";
    /**
     * Shared end point for both ErrorChain and ErrorLogger; it only logs the message.
     */
    private static final Error errorListener = new Error() {
        @Override
        public void onError(AdError error) {
            Logger.e(error.getMessage());
        }
    };

    /**
     * Does nothing without a CustomController on the request; otherwise lets it write into the
     * static PtgAdSdk.config.
     */
    public static void initWithContext(Context context, SdkRequest request) {
        CustomController customController = request.customController;
        if (null == customController) return;
        customController.applyConfig(context, PtgAdSdk.config);
    }

    /**
     * Collects item values across all slot groups into a LinkedHashMap keyed by item key, so a
     * repeated key keeps its first position but its last value. For example, items
     * (a,u1),(b,u2),(a,u3) yield u3,u2. Null items are skipped, but each group's items list must
     * be non-null.
     */
    public static void init(SdkRequest request) {
        List<SlotGroup> slotGroups = request.getSlotGroups();
        Map<String, String> urls = new LinkedHashMap<>();
        if (null != slotGroups) {
            for (SlotGroup group : slotGroups) {
                for (SlotItem item : group.items) {
                    if (null != item) {
                        urls.put(item.key, item.value);
                    }
                }
            }
        }
        // The collector is not called when no URLs were found.
        if (!urls.isEmpty()) {
            TrackingUrlCollector.collect(urls.values());
        }
    }

    /**
     * Providers are added in array order before the request is attached; a null array throws here,
     * and initSdk turns that into callback.fail.
     */
    private static AdSession createSession(SdkRequest request, PtgAdNative... providers) {
        AdSession session = new AdSession();
        for (PtgAdNative item : providers) {
            session.addProvider(item);
        }
        session.request = request;
        return session;
    }

    private static void applyCustomController(Context context, SdkRequest request) {
        CustomController customController = request.customController;
        if (null == customController) return;
        customController.applyConfig(context, PtgAdSdk.config);
    }

    /**
     * SDK 同步初始化入口
     */
    public static void initSdk(final Context context, final PtgSDKConfig config,
                               final PtgAdNative[] adNatives, final PtgAdSdk.Callback callback) {
        try {
            Tracker.get().start();
            final SdkRequest request = new SdkRequest();
            final AdSession session = createSession(request, adNatives);
            // The provider is published as the static PtgAdSdk.globalProvider before configuration
            // loads.
            final PtgAdNative globalProvider = PtgAdSdk.globalProvider = new AdProvider(session);
            ErrorChain errorChain = new ErrorChain(errorListener);
            ErrorLogger errorLogger = new ErrorLogger(errorListener);
            // Every error goes to both the logger and the chain, and each of them ends in
            // errorListener.
            CompositeErrorHandler errorObj1 = new CompositeErrorHandler(errorLogger, errorChain);
            request.dispatcher = new RequestDispatcher(errorObj1, new ReadyCallback() {
                @Override
                public void onReady() {
                    // Success is posted to the main thread whichever thread initSdk ran on.
                    ThreadUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            if (null != callback) {
                                callback.success();
                            }
                        }
                    });
                }
            });
            DeviceInfo adDeviceInfo = new DeviceInfo();
            VersionInfo versionInfo = new VersionInfo(Build.VERSION.RELEASE);
            NetworkInfo networkInfo = new NetworkInfo();
            Scheduler scheduler = new SchedulerImpl(adDeviceInfo, versionInfo, networkInfo);
            scheduler.start();
            request.scheduler = scheduler;
            // Made the registry's current request before configuration loading begins.
            SdkRegistry.get().current = request;
            SdkConfigurer.init(context, config);
            request.load(new ConfigLoader(request, new VerifyCallback() {
                // If onSuccess fires more than once, only the settings and registration steps
                // repeat; the block below it runs once.
                private final AtomicBoolean initialized = new AtomicBoolean(false);

                @Override
                public void onNotice(String notice) {
                }

                @Override
                public void onWarning(String warning) {
                }

                @Override
                public void onSuccess(SdkInfo info, CustomController controller) {
                    PrivacyManager.setEnabled(true);
                    PtgAdSdk.mergeCustomController();
                    SdkInitializer.initWithContext(context, request);
                    SdkInitializer.init(request);
                    // Defaults are registered both here and in onError, so providers and slots
                    // exist whether loading succeeds or fails.
                    SdkRegistry.get().register(session.getDefaultProviders());
                    SdkRegistry.get().register(session.getDefaultSlots());
                    // 仅首次成功回调时完成初始化
                    if (initialized.compareAndSet(false, true)) {
                        // One-time work: provider init, recording and reporting the init time,
                        // flushing stats and running the controller's execute step.
                        globalProvider.init(context);
                        config.setInitEndTime();
                        AdReporter.getInstance().mDit(context, config.getInitTime());
                        StatsCollector.get().flush();
                        SdkConfigurer.execute(context, controller);
                    }
                }

                @Override
                public void onError(String error) {
                    Logger.e(error);
                    SdkRegistry.get().register(session.getDefaultProviders());
                    SdkRegistry.get().register(session.getDefaultSlots());
                }
            }));
            // These run after request.load returns; onSuccess applies the same controller and URL
            // steps again when it fires.
            SdkInitializer.applyCustomController(context, request);
            SdkInitializer.collectTrackingUrls(request);
        } catch (Exception e) {
            // Any setup exception reaches callback.fail with code 100 and its message; with no
            // callback it is dropped.
            if (null != callback) {
                callback.fail(100, e.getMessage());
            }
        }
    }

    /**
     * 初始化：在当前线程执行，或切换到其他线程执行
     */
    public static void initSdkDeferred(final Context context, final PtgSDKConfig config,
                                       final PtgAdNative[] adNatives, final PtgAdSdk.Callback callback,
                                       boolean isCurrentThread) {
        // true runs initialization on the caller's thread; false moves it to the IO thread, where
        // failures still surface only through callback.
        if (isCurrentThread) {
            initSdk(context, config, adNatives, callback);
            return;
        }
        ThreadUtils.runOnIo(new Runnable() {
            @Override
            public void run() {
                initSdk(context, config, adNatives, callback);
            }
        });
    }

    /**
     * Same collection as init: per key, the last value wins and the first insertion position is
     * kept.
     */
    private static void collectTrackingUrls(SdkRequest request) {
        List<SlotGroup> slotGroups = request.getSlotGroups();
        Map<String, String> urls = new LinkedHashMap<>();
        if (null != slotGroups) {
            for (SlotGroup group : slotGroups) {
                for (SlotItem item : group.items) {
                    if (null != item) {
                        urls.put(item.key, item.value);
                    }
                }
            }
        }
        if (!urls.isEmpty()) {
            TrackingUrlCollector.collect(urls.values());
        }
    }
}
