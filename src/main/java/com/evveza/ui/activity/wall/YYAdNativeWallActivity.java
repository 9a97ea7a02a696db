package com.evveza.ui.activity.wall;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evveza.ui.activity.wall.adapter.NativeWallAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ad.model.core.render.AdRenderable;

/**
 * The native ad wall: a list of the pool's native ads. The user earns the reward after browsing
 * for rewardDuration seconds (the countDown extra shows the time left); closing the page ends
 * the wall. The ads come from the {@link Callback} the wall's owner sets before starting it.
 */
public class YYAdNativeWallActivity extends AppCompatActivity {

    /** The wall's owner: the pool's ads and what the wall tells it. */
    public interface Callback {
        int getAdCount();

        void onRequestAd(Activity activity);

        @NonNull
        List<AdRenderable> getAds(List<String> cps, boolean loadAds, Activity activity);

        void onAdShown(View view);

        void onAdRewarded();

        void onAdClose();
    }

    private static Callback callback;

    private CountDownTimer timer;
    private boolean rewarded;

    public static void setCallback(Callback callback) {
        YYAdNativeWallActivity.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Callback owner = callback;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView countDownView = new TextView(this);
        root.addView(countDownView);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        List<AdRenderable> ads = owner == null ? new ArrayList<>() : owner.getAds(new ArrayList<>(), owner.getAdCount() == 0, this);
        NativeWallAdapter adapter = new NativeWallAdapter(ads, new WeakReference<>(this), () -> {
        });
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        if (owner != null) {
            owner.onAdShown(list);
        }
        int seconds = Math.max(getIntent().getIntExtra("rewardDuration", 0), getIntent().getIntExtra("countDown", 0));
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                countDownView.setText("浏览" + (millisUntilFinished / 1000 + 1) + "秒后可获得奖励");
            }

            @Override
            public void onFinish() {
                countDownView.setText("已获得奖励");
                if (!rewarded && callback != null) {
                    rewarded = true;
                    callback.onAdRewarded();
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        Callback owner = callback;
        callback = null;
        if (owner != null) {
            owner.onAdClose();
        }
        super.onDestroy();
    }
}
