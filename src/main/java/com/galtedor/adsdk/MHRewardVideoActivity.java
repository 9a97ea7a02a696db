package com.galtedor.adsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.galtedor.adsdk.video.RewardVideoAd;

/**
 * Full-screen host of a Galtedor rewarded video: plays the ad named by {@link #EXTRA_AD_ID} and
 * finishes when the ad closes (or at once when no such ad waits).
 */
public class MHRewardVideoActivity extends Activity {

    public static final String EXTRA_AD_ID = "galtedor_reward_ad_id";

    private RewardVideoAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        setContentView(root);
        ad = RewardVideoAd.takeShowing(getIntent() == null ? null : getIntent().getStringExtra(EXTRA_AD_ID));
        if (ad == null) {
            finish();
            return;
        }
        ad.playIn(this);
    }

    public RewardVideoAd getAd() {
        return ad;
    }
}
