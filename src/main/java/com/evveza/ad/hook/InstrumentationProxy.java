/*
 * Wraps another Instrumentation and screens every activity launch that reaches execStartActivity
 * before handing it on. For each Intent it collects the data URI, the MIME type and a fully
 * qualified target class name. For targets outside the package prefix it strips
 * FLAG_ACTIVITY_CLEAR_TASK, and it also looks for a link inside a nested Intent extra. When
 * quick-app filtering is on, it drops launches whose link, decoded link or pending name matches,
 * and it records the first link per target. A hook mode then decides whether an unknown launch
 * from the splash or reading screen is reported or also dropped. Launches that survive are
 * forwarded by reflection to the wrapped instance's execStartActivity.
 */
package com.evveza.ad.hook;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.lrz.coroutine.Dispatcher;
import com.evveza.common.YYLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ad.core.AppContext;
import ad.common.InstrumentationHook;
import ad.local.store.AdLocalStore;
import app.cache.AdEventDispatcher;
import ad.manager.AdManager;
import sdk.task.core.executor.AsyncExecutor;

@Keep
public class InstrumentationProxy extends Instrumentation {
    public static final String TAG = "InstrumentationProxy";

    /**
     * The wrapped Instrumentation; every launch that is not dropped and every newActivity call is
     * passed to it.
     */
    public Instrumentation oldInstrumentation;
    /**
     * Name of Instrumentation's non-public launch method, looked up by reflection when forwarding.
     */
    public static final String EXEC_START_ACTIVITY = "execStartActivity";

    public InstrumentationProxy(Instrumentation base) {
        super();
        this.oldInstrumentation = base;
    }

    /**
     * This is not an override: the method matches the signature of Instrumentation's non-public
     * execStartActivity, so the framework reaches it by that signature when this object is used as
     * the process's Instrumentation. Returning null drops the launch.
     */
    @Keep
    public ActivityResult execStartActivity(
            Context who, IBinder contextThread, IBinder token, Activity target,
            Intent intent, int requestCode, Bundle options) {

        String deeplinkLocation ="";
        String targetActivityName = "";
        String type = "";
        try {
            if (intent != null) {
                Uri uri = intent.getData();

                if (uri != null) {
                    deeplinkLocation = uri.toString();
                } else {
                    deeplinkLocation = "";
                }

                // This may be null; the later APK check calls equals on the constant string, so a
                // null type never matches.
                type = intent.getType();

                ComponentName component = intent.getComponent();
                if (component != null) {

                    // The target name is kept only when the class part is fully qualified. For
                    // "pkg/.X" it stays empty, so the "com.evveza" check treats the jump as
                    // external.
                    String fullActivityName = intent.getComponent().flattenToString();
                    // com.xxxxxx.xxxxx/.openinstall.SchemeActivity
                    String[] split = fullActivityName.split("/");
                    if (split.length >= 2) {
                        String packageActivityName = split[1];
                        if (!packageActivityName.startsWith(".")) {
                            targetActivityName = packageActivityName;
                        }
                    }
                }


                try {
                    // 在应用内部跳转出在，不理会
                    if (!targetActivityName.startsWith("com.evveza")) {

                        if (AdManager.getInstance().getPlatConfig().isDebug()) {
                            final int currFlags = intent.getFlags();
                            if ((currFlags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                                String info2182 = "发现直接覆盖到应用的行为，跳转地址是: " + deeplinkLocation + " flags: " + currFlags;
                            } else if (currFlags == Intent.FLAG_ACTIVITY_CLEAR_TASK) {
                                String info2182 = "发现只有CLEAR的行为，跳转地址是: " + deeplinkLocation + " flags: " + currFlags;
                            }
                        }


                        // Intent.removeFlags exists only from API 26, which is why the call is
                        // guarded; on older versions the flag stays set.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intent.removeFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        }
                    } else {
                        // A jump to an in-app activity resets the enter-app pop loader's state.
                        AdManager.getInstance().getEnterAppPopLoader().reset();
                    }
                } catch (Throwable e) {
                }

                try {
                    // When the Intent has no data URI, the link may sit in a nested Intent stored
                    // under the standard EXTRA_INTENT key.
                    if (TextUtils.isEmpty(deeplinkLocation)) {
                        // 跳转地址可能在嵌套的Intent里
                        Bundle bundle = intent.getExtras();
                        if (bundle != null) {
                            Object obj = bundle.get("android.intent.extra.INTENT");
                            if (obj instanceof Intent) {
                                Intent sub = (Intent) obj;
                                Uri subUri = sub.getData();
                                if (subUri != null) {
                                    deeplinkLocation = subUri.toString();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            if (AdManager.getInstance().getPlatConfig().isDebug()) {
                final boolean filterFastMode = AdLocalStore.isFilterFast();

                String hookActivityInfo = "是否屏蔽快应用：" + filterFastMode + " 跳转链接: " + deeplinkLocation + " 目标Activity: " + targetActivityName;
            }




            // 在这里 过滤 快应用 跳转
            if (!TextUtils.isEmpty(deeplinkLocation) && AdLocalStore.isFilterFast()) {

                // A raw link with a quick-app scheme is recorded with the pop loader and dropped
                // at once.
                if (deeplinkLocation.startsWith("hap://app") ||
                        deeplinkLocation.startsWith("hwfastapp://") ||
                        deeplinkLocation.startsWith("hnquickapp://")) {

                    YYLog.logD( "FilterFastTest","拦截快应用跳转，DeepLink协议在最开始：" );
                    AdManager.getInstance().getEnterAppPopLoader().recordAppLink( deeplinkLocation);
                    return null;
                }

                try {
                    String linkDecoded = URLDecoder.decode(deeplinkLocation, "UTF-8");
                    String msg = "解码后跳转地址: " + linkDecoded;

                    YYLog.logD( "FilterFastTest", msg);

                    if (linkDecoded.contains("hap://app") ||
                            linkDecoded.contains("hwfastapp://") ||
                            linkDecoded.contains("hnquickapp://") ||
                            linkDecoded.contains("QUICK_APP_ST_CHANNEL=") ||
                            linkDecoded.contains("QUICK_APP_ST_CHANNEL%3D")) {


                        String msg2 =  "拦截快应用跳转，这是一个二跳：";

                        YYLog.logD( "FilterFastTest", msg2);
                        return null;
                    } else {
                        // 按包名判断是否为快应用

                        if (AdManager.getInstance().getEnterAppPopLoader().matchesPending(deeplinkLocation)) {

                            String msg2 =  "经过快应用包名拦截，屏蔽二跳："
                                    + AdManager.getInstance().getEnterAppPopLoader().getPendingName();

                            YYLog.logD( "FilterFastTest", msg2);
                            return null;
                        }
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
            // 在这里 过滤 快应用 跳转 代码  结束


            if (!AdEventDispatcher.getInstance().hasRecord(targetActivityName)) {
                AdEventDispatcher.getInstance().putRecord(targetActivityName, URLEncoder.encode(deeplinkLocation, "utf-8"));
            }

            // 0 表示关闭hook功能
            InstrumentationHook.activityCount = AdLocalStore.getHookAutoStartMode();

            if (InstrumentationHook.activityCount != 0) {

                // In-app targets and APK installs from the reading screen only arm the
                // reading-screen flag; they are never reported or dropped.
                if (targetActivityName.startsWith("com.evveza") ||
                        "application/vnd.android.package-archive".equals(type)) {

                    if (InstrumentationHook.isReadActivity()) {

                        if (InstrumentationHook.isUnknownEvokeHoldInReadActivity() == false) {
                            InstrumentationHook.setUnknownEvokeHoldInReadActivity(true);
                        }
                    }
                } else {

                    boolean needJumpPop = false;

                    // Only the splash and reading screens are checked; unknown launches from any
                    // other screen pass through unreported.
                    if (InstrumentationHook.isSplashActivity()) {
                        if (InstrumentationHook.isUnknownEvokeHoldInSplashActivity()) {
                            needJumpPop = true;
                        }
                    } else if (InstrumentationHook.isReadActivity()) {

                        if (InstrumentationHook.isUnknownEvokeHoldInReadActivity()) {

                            needJumpPop = true;

                        } else {
                            // 1秒后标记阅读页的未知唤起
                            AsyncExecutor.runDelayed(Dispatcher.IO, new Runnable() {
                                @Override
                                public void run() {
                                    InstrumentationHook.setUnknownEvokeHoldInReadActivity(true);
                                }
                            }, 1000);

                        }
                    }

                    if (needJumpPop) {

                        // The exception is created but never thrown; it only captures the current
                        // call stack for the report.
                        NullPointerException nullPointerException = new NullPointerException(TAG);

                        StringBuilder builder = new StringBuilder();
                        builder.append("\nhook start------------->\n");
                        builder.append("打印调用startActivity相关参数: \n");
                        builder.append("who = [").append(who).append("], \n");
                        builder.append("contextThread = [").append(contextThread).append("], \n");
                        builder.append("token = [").append(token).append("], \n");
                        builder.append("target = [").append(target).append("], \n");
                        builder.append("intent = [").append(intent).append("], \n");
                        builder.append("requestCode = [").append(requestCode).append("], \n");
                        builder.append("options = [").append(options).append("]");
                        builder.append(" \n\n");

                        builder.append("targetActivityName: " ).append(targetActivityName );

                        builder.append(" isReadActivityEvokeHold: ").append(InstrumentationHook.isUnknownEvokeHoldInReadActivity() );
                        builder.append(" isSplashActivityEvokeHold: ").append(InstrumentationHook.isUnknownEvokeHoldInSplashActivity());

                        builder.append(" currActivityIsSplashActivity: ").append(InstrumentationHook.isSplashActivity());
                        builder.append(" currActivityIsReadActivity: ").append(InstrumentationHook.isReadActivity());

                        builder.append(" \nscreenAdInfo: ").append(AppContext.getScreenAdInfo(AppContext.getInstance().getCurrentAdKey()));

                        builder.append(" bannerAdInfo: ").append(AppContext.getBannerAdInfo(AppContext.getInstance().getCurrentAdKey()));

                        builder.append("\n").append(Log.getStackTraceString(nullPointerException));

                        builder.append("------------hook  success------------->").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA).format(
                                new Date(System.currentTimeMillis())));



                        AppContext.report(builder.toString());

                        // Mode 2 drops the reported launch; any other non-zero mode only reports
                        // it and then forwards it.
                        if (InstrumentationHook.activityCount == 2) {
                            return null;
                        }

                    }

                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // getDeclaredMethod on Instrumentation itself finds the non-public method, and
        // setAccessible lets it be invoked. It is invoked on the wrapped instance so that
        // instance's own state handles the launch.
        try {
            //反射到原来的方法
            Method execStartActivity = Instrumentation.class.getDeclaredMethod(EXEC_START_ACTIVITY,
                    Context.class, IBinder.class, IBinder.class, Activity.class,
                    Intent.class, int.class, Bundle.class);
            execStartActivity.setAccessible(true);
            return (ActivityResult) execStartActivity.invoke(oldInstrumentation, who,
                    contextThread, token, target, intent, requestCode, options);
        } catch (Throwable e) {

            // With a link present, a RuntimeException thrown by the system launch is rethrown
            // unchanged, and any other failure is wrapped. Without a link, the failure is
            // swallowed and the launch reports null.
            if (!TextUtils.isEmpty(deeplinkLocation)) {
                if (e instanceof InvocationTargetException && e.getCause() instanceof RuntimeException) {
                    throw (RuntimeException) e.getCause();
                }
                throw new RuntimeException("Failure from system", e);
            } else {
                return null;
            }

        }
    }

    /**
     * Activity creation is passed straight to the wrapped instance with no screening.
     */
    @Override
    @Keep
    public Activity newActivity(ClassLoader cl, String className,
                                Intent intent)
            throws InstantiationException, IllegalAccessException,
            ClassNotFoundException {
        return oldInstrumentation.newActivity(cl, className, intent);
    }
}
