package com.torvalia.ptgapi.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adsdk.core.AdCacheManager;
import com.adsdk.core.AdEventInfo;
import com.adsdk.core.AdReporter;
import com.torvalia.adsdk.lib.helper.CallManager;
import com.torvalia.adsdk.lib.interf.PtgRewardVideoAd;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.ptgapi.component.videoplayer.NiceVideoPlayer;
import com.torvalia.ptgapi.component.videoplayer.PtgVideoPlayerController;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plays a reward video full screen. The reward is earned when the video has played to its end;
 * the close button shows once it is earned or the video failed. The host's listeners of the ad
 * (AdCacheManager, by ad key) hear every step.
 */
public class PtgRewardVideoPortraitActivity extends Activity {

    private static final String EXTRA_AD_KEY = "ad_key";
    private static final Map<String, Object[]> pending = new ConcurrentHashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adKey;
    private AdEventInfo info;
    private AdSlot slot;
    private NiceVideoPlayer player;
    private TextView countdownView;
    private TextView closeView;
    private boolean rewarded;
    private boolean playing;
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player == null || !playing) {
                return;
            }
            long current = player.getCurrentPosition();
            long duration = player.getDuration();
            for (PtgRewardVideoAd.RewardAdInteractionListener l : listeners()) {
                l.onVideoProgressUpdate(current, duration);
            }
            if (duration > 0) {
                countdownView.setText(Math.max(0, (duration - current) / 1000) + "s");
            }
            handler.postDelayed(this, 1000);
        }
    };

    public static void launch(Activity activity, AdEventInfo info, AdSlot slot) {
        String key = String.valueOf(info.hashCode());
        pending.put(key, new Object[]{info, slot});
        Intent intent = new Intent(activity, PtgRewardVideoPortraitActivity.class);
        intent.putExtra(EXTRA_AD_KEY, key);
        activity.startActivity(intent);
    }

    private Iterable<PtgRewardVideoAd.RewardAdInteractionListener> listeners() {
        return AdCacheManager.getInstance().getRewardListeners(adKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adKey = getIntent().getStringExtra(EXTRA_AD_KEY);
        Object[] ad = adKey != null ? pending.get(adKey) : null;
        if (ad == null) {
            finish();
            return;
        }
        info = (AdEventInfo) ad[0];
        slot = (AdSlot) ad[1];
        setContentView(buildContent());
        for (PtgRewardVideoAd.RewardAdInteractionListener l : listeners()) {
            l.onAdShow();
        }
        play();
    }

    private View buildContent() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        player = new NiceVideoPlayer(this);
        root.addView(player, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        countdownView = new TextView(this);
        countdownView.setTextColor(Color.WHITE);
        root.addView(countdownView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        closeView = new TextView(this);
        closeView.setTextColor(Color.WHITE);
        closeView.setText("关闭");
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(v -> finish());
        root.addView(closeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(Color.WHITE);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(this);
        title.setTextColor(Color.BLACK);
        title.setText(info.ad.getTitle());
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView button = new TextView(this);
        button.setTextColor(Color.BLACK);
        button.setText(info.ad.getButtonText() != null ? info.ad.getButtonText() : "查看详情");
        bar.addView(button);
        bar.setOnClickListener(v -> onBarClick());
        root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    private void play() {
        PtgVideoPlayerController controller = new PtgVideoPlayerController(this);
        controller.setUrl(info.ad.getSrc());
        player.setController(controller);
        player.setOnPreparedListener(mp -> {
            info.resourceLoaded = true;
            playing = true;
            for (PtgRewardVideoAd.RewardAdInteractionListener l : listeners()) {
                l.onVideoStart();
            }
            handler.post(progress);
        });
        player.setOnCompletionListener(mp -> onVideoComplete());
        player.setOnErrorListener(new NiceVideoPlayer.OnErrorListener() {
            @Override
            public void onTimeout() {
                onVideoError(MediaPlayer.MEDIA_ERROR_TIMED_OUT, "video timeout");
            }

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                onVideoError(what, "video error " + what + " " + extra);
                return true;
            }
        });
        player.start();
    }

    private void onBarClick() {
        CallManager.callViewClick(this, info.ad, slot);
        AdReporter.getInstance().reportBatch(info.ad.getClickTrackers(), "click", slot.getTrackingData());
        for (PtgRewardVideoAd.RewardAdInteractionListener l : listeners()) {
            l.onAdVideoBarClick();
        }
    }

    private void onVideoComplete() {
        playing = false;
        handler.removeCallbacks(progress);
        for (PtgRewardVideoAd.RewardAdInteractionListener l : listeners()) {
            l.onVideoComplete();
        }
        if (!rewarded) {
            rewarded = true;
            Bundle extra = new Bundle();
            extra.putString("slot_id", info.slotId);
            for (PtgRewardVideoAd.RewardAdInteractionListener l : listeners()) {
                l.onRewardVerify(true, extra);
            }
        }
        closeView.setVisibility(View.VISIBLE);
    }

    private void onVideoError(int what, String message) {
        playing = false;
        handler.removeCallbacks(progress);
        for (PtgRewardVideoAd.RewardAdInteractionListener l : listeners()) {
            l.onVideoError(what, message);
        }
        closeView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null && playing) {
            player.pause();
            for (PtgRewardVideoAd.RewardAdInteractionListener l : listeners()) {
                l.onVideoPause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null && playing) {
            player.resume();
            for (PtgRewardVideoAd.RewardAdInteractionListener l : listeners()) {
                l.onVideoResume();
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (closeView != null && closeView.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(progress);
        if (info != null) {
            if (!rewarded) {
                for (PtgRewardVideoAd.RewardAdInteractionListener l : listeners()) {
                    l.onSkippedVideo();
                }
            }
            for (PtgRewardVideoAd.RewardAdInteractionListener l : listeners()) {
                l.onAdClose();
            }
            pending.remove(adKey);
        }
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }
}
