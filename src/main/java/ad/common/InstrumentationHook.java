/*
 * Swaps the process-wide Instrumentation held by ActivityThread for an InstrumentationProxy
 * wrapping the current one, and keeps static switches read through getters. init records the debug
 * flag and then does the swap. Activity checks compare the current activity name from AppContext
 * with fixed class names. The two hold flags start true; their setters update the flag and, in
 * debug builds, build a timestamped stack trace that is written to a log file on an IO thread when
 * debugEnabled is also set.
 */
package ad.common;

import android.app.Instrumentation;
import android.content.Context;
import android.util.Log;

import com.lrz.coroutine.Dispatcher;
import com.evveza.ad.hook.InstrumentationProxy;
import com.evveza.common.io.YYFileUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import sdk.task.core.executor.AsyncExecutor;
import app.ad.core.AppContext;

public class InstrumentationHook {
    public static final int STATE_READ = 2;
    public static int activityCount = 0;
    public static final int STATE_NONE = 0;
    public static final int STATE_SPLASH = 1;
    /**
     * Both hold flags start true, so until a setter runs both getters report true.
     */
    private static boolean unknownEvokeHoldInSplashActivity = true;
    private static boolean unknownEvokeHoldInReadActivity = true;
    private static boolean hookEnabled = false;

    /**
     * Set only by init; it gates just the file write, while the log text is built whenever
     * AppContext.isDebug() is true.
     */
    public static boolean debugEnabled = false;

    // 通过反射将 ActivityThread 的 mInstrumentation 替换为 InstrumentationProxy
    private static void installInstrumentation() {
        try {
            // currentActivityThread is static, so it is invoked with a null receiver. If any
            // reflective step throws, the trace is printed and the original Instrumentation stays
            // in place.
            Class<?> clz = Class.forName("android.app.ActivityThread");
            Method method = clz.getDeclaredMethod("currentActivityThread");
            method.setAccessible(true);
            Object activityThread = method.invoke(null);
            Field field = clz.getDeclaredField("mInstrumentation");
            field.setAccessible(true);

            // The current instance is read before the field is overwritten so it can be handed to
            // the proxy; calling init twice would wrap the first proxy in a second one, because
            // the field then already holds the proxy.
            Instrumentation instrumentation = (Instrumentation) field.get(activityThread);
            field.set(activityThread,  new InstrumentationProxy(instrumentation));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static boolean isReadActivity(){
        // Exact match on the fully qualified name; a null current name yields false because equals
        // is called on the literal.
        return "com.evveza.adreader.activity.ReadActivity".equals(AppContext.getInstance().getCurrentActivityName());
    }

    public static boolean isSplashActivity() {
        // Read once into a local so both comparisons test the same value.
        final String currentActivityName = AppContext.getInstance().getCurrentActivityName();
        return ("com.evveza.adreader.activity.SplashActivity".equals(currentActivityName) || "com.evveza.ad.reader.activity.YYAdHotSplashActivity".equals(currentActivityName));
    }

    public static boolean isUnknownEvokeHoldInReadActivity() {
        return unknownEvokeHoldInReadActivity;
    }

    public static boolean isUnknownEvokeHoldInSplashActivity() {
        return unknownEvokeHoldInSplashActivity;
    }

    /**
     * The proxy is installed only here; enableHook and disableHook just flip a flag and install
     * nothing.
     */
    public static void init(Context context, boolean debug) {
        debugEnabled = debug;
        installInstrumentation();
    }

    public static void enableHook() {
        hookEnabled = true;
    }

    public static void disableHook() {
        hookEnabled = false;
    }

    public static void setUnknownEvokeHoldInReadActivity(boolean isUnknown) {
        // The flag is assigned first, so it takes effect whether or not any logging follows.
        unknownEvokeHoldInReadActivity = isUnknown;
        if (AppContext.isDebug()) {
            StringBuilder sb = new StringBuilder();
            // The exception is never thrown; it only captures the caller's stack for the log text.
            Throwable exception = new NullPointerException("InstrumentationProxy");
            sb.append("\n------------->setUnknownEvokeHoldInReadActivity: ")
                    .append(isUnknown)
                    .append(" ")
                    .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA).format(new Date(System.currentTimeMillis())))
                    .append("\n")
                    .append(Log.getStackTraceString(exception))
                    .append("------------setUnknownEvokeHoldInReadActivity end------------->");
            // The builder is finished before the task is queued and never changed afterwards, so
            // the IO thread writes the complete text.
            if (debugEnabled)
                AsyncExecutor.execute(Dispatcher.IO, () -> {
                    File debugLogFile = YYFileUtils.getFile(AppContext.getContext(), "YYHook/start_activity_hook.log");
                    // A null file means nothing is written, and the failure is silent.
                    if (debugLogFile != null) {
                        YYFileUtils.writeStrFile(debugLogFile, sb.toString());
                    }
                });
        }
    }

    public static void setUnknownEvokeHoldInSplashActivity(boolean isUnknown) {
        // Mirrors the read-activity setter and writes to the same log file, so entries from both
        // setters end up interleaved in one file.
        unknownEvokeHoldInSplashActivity = isUnknown;
        if (AppContext.isDebug()) {
            StringBuilder sb = new StringBuilder();
            Throwable exception = new NullPointerException("InstrumentationProxy");
            sb.append("\n------------->setUnknownEvokeHoldInSplashActivity: ")
                    .append(isUnknown)
                    .append(" ")
                    .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA).format(new Date(System.currentTimeMillis())))
                    .append("\n")
                    .append(Log.getStackTraceString(exception))
                    .append("------------setUnknownEvokeHoldInSplashActivity end------------->");
            if (debugEnabled)
            AsyncExecutor.execute(Dispatcher.IO, () -> {
                File debugLogFile = YYFileUtils.getFile(AppContext.getContext(), "YYHook/start_activity_hook.log");
                if (debugLogFile != null) {
                    YYFileUtils.writeStrFile(debugLogFile, sb.toString());
                }
            });
        }
    }
}
