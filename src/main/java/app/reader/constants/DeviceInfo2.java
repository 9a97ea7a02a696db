package app.reader.constants;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import com.evveza.adreader.service.api.UserApi;
import com.evveza.common.ClickUtil;
import com.evveza.common.YYUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ad.core.AppContext;
import app.common.env.device.UserAgentUtil;
import app.cache.UserSettings;
import app.conf.SignUtil;
import app.db.entity.UserSession;
import app.reader.main.data.shelf.BookShelfManager;

/**
 * The device and session facts the reader, the shelf and the ad requests read: ids, model, IP,
 * channel, teen mode, today's date, the keep-screen-on lock, and a few shared values.
 */
public final class DeviceInfo2 {
    private DeviceInfo2() {
    }

    private static volatile Context appContext;

    /** The no-remind state of the reading screen's float dialogs. */
    public static final NoRemindInfo dialogInfo = new NoRemindInfo();

    /** Keeps the application context for the lookups below. */
    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    private static Context context() {
        Context context = appContext;
        return context != null ? context : AppContext.getContext();
    }

    public static String format(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    public static String getIp() {
        String ip = UserApi.instance().getLastUserIp();
        return ip == null ? "" : ip;
    }

    public static String getImei() {
        return AppContext.getImei();
    }

    public static String getOaid() {
        return AppContext.getOaid();
    }

    public static String getDeviceId() {
        return AppContext.getDeviceId();
    }

    public static String getAndroidId() {
        Context context = context();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getUserAgent() {
        return UserAgentUtil.getUa();
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /** Whether the user met the sign-in today (signed in today). */
    public static boolean isHasShownSignIn() {
        return SignUtil.hasSignedToday(UserSession.getUserId());
    }

    /** The shelf's book ids, comma separated. */
    public static String getBookIds() {
        return BookShelfManager.getInstance().getShelfBookIds();
    }

    /** A second open within the double-click interval is dropped. */
    public static boolean isOpenBlocked() {
        return ClickUtil.isFastDoubleClick();
    }

    /** Keeps the activity's screen on. */
    public static void acquireScreenLock(Activity activity) {
        if (activity != null) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** Lets the activity's screen turn off again. */
    public static void releaseScreenLock(Activity activity) {
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static final class Channel {
        private Channel() {
        }

        public static String getChannelId() {
            String channel = AppContext.getChannel();
            return channel == null ? "" : channel;
        }
    }

    public static final class Teenager {
        private Teenager() {
        }

        /** Running mode 3 is the teen mode. */
        public static boolean isTeenager() {
            return UserSettings.INSTANCE.getRunningMode() == 3;
        }
    }

    public static final class Day {
        private Day() {
        }

        /** Today as yyyy-MM-dd. */
        public static String today() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        }
    }

    public static final class Current {
        private Current() {
        }

        /** The signed-in user's key ("0" when signed out). */
        public static String getId() {
            return UserSession.getCurrent();
        }
    }

    public static final TimeInfo Companion = new TimeInfo();

    public static final class TimeInfo {
        private TimeInfo() {
        }

        /** The last millisecond of today. */
        public long getTodayEndTime() {
            return YYUtils.getTodayEndTime();
        }
    }

    public static final class NoRemindInfo {
        private NoRemindInfo() {
        }

        /** When the user's "don't remind me" ends (ms); 0 when none is set. */
        public long getNoRemindEndTime() {
            return UserSession.getNoRemindEndTime();
        }
    }

    static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
