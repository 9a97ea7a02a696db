package app.convert.support;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

import analytics.core.TrackerConfig;
import app.db.entity.StatTracker;

/**
 * Reports the install once (on the first start after it): its channel and the ad click it came
 * from, as the "install" statistics event.
 */
public final class InstallReporter {

    private final Context context;
    private final TrackerConfig config;

    public InstallReporter(Context context, TrackerConfig config) {
        this.context = context;
        this.config = config;
    }

    public void report() {
        SharedPreferences sp = context.getSharedPreferences("convert_install", Context.MODE_PRIVATE);
        if (sp.getBoolean("reported", false)) {
            return;
        }
        ChannelInfoProvider.ChannelInfo info = ChannelInfoProvider.getChannelInfo(context);
        HashMap<String, String> params = new HashMap<>();
        params.put("channel_id", info.channelId);
        params.put("click_id", info.getClickId() == null ? "" : info.getClickId());
        params.put("app_id", config == null || config.appId == null ? "" : config.appId);
        StatTracker.getInstance().report("install", "show", params);
        sp.edit().putBoolean("reported", true).apply();
    }
}
