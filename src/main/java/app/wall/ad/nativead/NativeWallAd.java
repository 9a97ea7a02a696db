/*
 * Wraps a pool manager plus wall settings and opens the native wall activity over them.
 * showWallActivity installs a callback on the activity class and then starts the activity with the
 * countdown and reward duration as extras. Through that callback the activity takes ads with
 * getAds and asks for refills with requestAd. Exposure, reward and close are forwarded to an
 * AdEventListener. Closing calls release, after which counts read 0, getAds returns an empty list
 * and no refill starts.
 */
package app.wall.ad.nativead;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.evveza.ui.activity.wall.YYAdNativeWallActivity;

import java.util.ArrayList;
import java.util.List;

import app.ad.banner.support.ReadAdPoolManager;
import app.wall.ad.loader.LoadListener;
import app.wall.ad.loader.WallNativeAdLoader;
import ad.model.core.render.AdRenderable;

public class NativeWallAd {
    public interface AdEventListener {
        void onAdExposed();

        void onAdClick();

        void onAdReward();

        void onAdClose();
    }

    public ReadAdPoolManager manager;
    public boolean destroyed = false;
    /**
     * True while a refill started by requestAd is pending; getAds hands out nothing during that
     * time.
     */
    public boolean loading = false;
    public int poolId;
    public int originId;
    public int countDown;
    public int rewardDuration;

    public NativeWallAd(ReadAdPoolManager manager, int poolId,
                        int originId, int countDown, int rewardDuration) {
        this.manager = manager;
        this.poolId = poolId;
        this.originId = originId;
        this.countDown = countDown;
        this.rewardDuration = rewardDuration;
    }

    private void requestAd(Activity activity) {
        // A released object never loads again, and a call made while a refill is pending is
        // dropped, so at most one refill runs at a time.
        if (destroyed || loading) return;
        loading = true;
        // The refill goes through the same loader as the first load. The NativeWallAd it yields is
        // not kept: both outcomes only clear the loading flag.
        WallNativeAdLoader.loadPoolAds(activity, poolId, originId, countDown, rewardDuration, new LoadListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                loading = false;
            }

            @Override
            public void onAdLoaded(@NonNull NativeWallAd nativeWallAd) {
                loading = false;
            }
        });
    }

    public boolean isAdAvailable() {
        if (manager == null) return false;
        // Both conditions must hold: a ready pool and at least one ad in it.
        return manager.isPoolReady() && manager.getAdCount() > 0;
    }

    /**
     * After this, isAdAvailable is false, requestAd does nothing, and the callback falls back to 0
     * ads or an empty list.
     */
    public void release() {
        this.manager = null;
        this.destroyed = true;
    }

    public void showWallActivity(Activity activity, AdEventListener listener) {
        // The callback is set through a static method of the activity class before the activity
        // starts. It reads the manager and loading fields at call time, so a later release takes
        // effect on it.
        YYAdNativeWallActivity.setCallback(new YYAdNativeWallActivity.Callback() {
            @Override
            public int getAdCount() {
                if (manager == null) return 0;
                return manager.getAdCount();
            }

            @Override
            public void onRequestAd(Activity activity) {
                requestAd(activity);
            }

            @Override
            @NonNull
            public List<AdRenderable> getAds(List<String> cps, boolean loadAds, Activity activity) {
                // No ads are handed out while a refill is loading or after release.
                if (manager == null || loading) {
                    return new ArrayList<>();
                }
                // With loadAds true a refill is started first. The requested keys are then still
                // read from the pool as it stands now.
                if (loadAds) {
                    requestAd(activity);
                }
                return manager.getAdsByKeys(cps);
            }

            @Override
            public void onAdShown(View view) {
                if (listener != null) {
                    listener.onAdExposed();
                }
            }

            @Override
            public void onAdRewarded() {
                if (listener != null) {
                    listener.onAdReward();
                }
            }

            @Override
            public void onAdClose() {
                // Release happens before the listener runs, so the ad is already destroyed when
                // onAdClose reaches it.
                release();
                if (listener != null) {
                    listener.onAdClose();
                }
            }
        });
        Intent nativeAdIntent = new Intent(activity, YYAdNativeWallActivity.class);
        // The activity receives the countdown and reward duration as int extras under these keys.
        nativeAdIntent.putExtra("countDown", countDown);
        nativeAdIntent.putExtra("rewardDuration", rewardDuration);
        activity.startActivity(nativeAdIntent);
    }
}
