package app.convert.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.convert.ClickIdData;
import app.convert.channel.HumeChannelReader;

/**
 * What the install came from: the channel id written into the APK, and the ad click id received
 * (kept in preferences, so it survives restarts; a later click id replaces an earlier one).
 */
public final class ChannelInfoProvider {

    private static final String PREFS = "convert_channel_info";

    /** The install's channel and ad click. */
    public static final class ChannelInfo {
        public final String channelId;
        public final ClickIdData clickIdData;

        ChannelInfo(String channelId, ClickIdData clickIdData) {
            this.channelId = channelId;
            this.clickIdData = clickIdData;
        }

        public String getClickId() {
            return clickIdData == null ? null : clickIdData.clickId;
        }
    }

    private ChannelInfoProvider() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveClickIdData(Context context, ClickIdData data) {
        if (context == null || data == null || TextUtils.isEmpty(data.clickId)) {
            return;
        }
        prefs(context).edit()
                .putString("click_id", data.clickId)
                .putString("app_id", data.appId)
                .putString("extra", data.extra)
                .putString("from", data.getFrom())
                .apply();
    }

    /** The saved click, or null when none arrived. */
    public static ClickIdData getClickIdData(Context context) {
        SharedPreferences sp = prefs(context);
        String clickId = sp.getString("click_id", null);
        if (TextUtils.isEmpty(clickId)) {
            return null;
        }
        return new ClickIdData(clickId, sp.getString("app_id", null), sp.getString("extra", null),
                ClickIdData.parseFrom(sp.getString("from", null)));
    }

    public static ChannelInfo getChannelInfo(Context context) {
        String channelId = HumeChannelReader.getChannelId(context);
        return new ChannelInfo(channelId == null ? "" : channelId, getClickIdData(context));
    }
}
