package app.convert.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.core.AdSdkUtil;
import analytics.core.TrackerConfig;

/**
 * Once started (and enabled), queries the conversion info after a short delay: the channel and
 * the ad click of the install, handed to the tracker's callbacks (which add the unique id).
 */
public final class ConvertScheduler {

    static final long QUERY_DELAY_MILLIS = 1_000L;

    private final Context context;
    private final TrackerConfig config;
    private final boolean enabled;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ConvertScheduler(Context context, TrackerConfig config, boolean enabled) {
        this.context = context;
        this.config = config;
        this.enabled = enabled;
    }

    public void start() {
        if (enabled) {
            handler.postDelayed(this::query, QUERY_DELAY_MILLIS);
        }
    }

    private void query() {
        ChannelInfoProvider.ChannelInfo info = ChannelInfoProvider.getChannelInfo(context);
        JSONObject result = new JSONObject();
        try {
            result.put("channel_id", info.channelId);
            result.put("click_id", info.getClickId() == null ? "" : info.getClickId());
            result.put("click_from", info.clickIdData == null ? "" : String.valueOf(info.clickIdData.getFrom()));
            result.put("app_id", config == null || config.appId == null ? "" : config.appId);
        } catch (JSONException ignored) {
            // the values are plain strings
        }
        AdSdkUtil.dispatch(result);
    }
}
