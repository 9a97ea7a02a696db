package app.crash.report.internal;

import android.content.Context;

import com.bytedance.u.nr.pn.fx;

import java.io.File;

import app.crash.report.AppInfoProvider;
import app.crash.report.CrashFilter;
import app.crash.report.SdkState;
import app.crash.report.upload.ErrorLogger;
import app.crash.report.upload.PayloadFactory;

/**
 * Catches the app's uncaught crashes: each crash that the registered crash filter lets through
 * (no filter, a disabled one, or handleCrash returning true) is stored as a report, then the crash
 * goes on to the handler that was there before.
 */
public final class CrashReporter {

    private final Context context;
    private final AppInfoProvider infoProvider;

    public CrashReporter(Context context, AppInfoProvider infoProvider) {
        this.context = context;
        this.infoProvider = infoProvider;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            onCrash(thread, error);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }

    /** Stores a report of the crash unless the crash filter drops it; the stored file, or null. */
    public File onCrash(Thread thread, Throwable error) {
        try {
            CrashFilter filter = SdkState.getRegistry().getCrashFilter();
            if (filter != null && filter.isEnabled() && !filter.handleCrash(error, thread)) {
                return null;
            }
            return new fx(context).qa(PayloadFactory.createCrashPayload(context, infoProvider, error, thread));
        } catch (Throwable e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /** The app id that reports are sent for (from the app's params, "aid"). */
    public String getAppId() {
        Object aid = infoProvider == null || infoProvider.getParams() == null ? null : infoProvider.getParams().get("aid");
        return aid == null ? "" : String.valueOf(aid);
    }

    public String getPackage() {
        return context.getPackageName();
    }

    public AppInfoProvider getInfoProvider() {
        return infoProvider;
    }
}
