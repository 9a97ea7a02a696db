/*
 * Treasure chest reward panel built for either an audio flow or a non-audio flow. It shows the
 * chest task's coin text, a close icon and a button to watch a video for more coins. The hosting
 * Context must implement RewardVideoListener, because the button hands its click back to it with
 * the isAudio flag. Both clicks report stat events whose ids depend on isAudio, and the non-audio
 * flow plays a short coin sound when built.
 */
package com.evveza.adreader.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.reader.core.view.ToastUtil2;
import app.db.entity.StatTracker;
import com.evveza.adreader.R;
import com.evveza.adreader.bean.app.AppBasicInfo;
import com.evveza.common.ui.recycle.inter.OnTimeClickListener;
import com.evveza.common.util.Util;

import java.util.HashMap;

import app.reader.main.util.config.BlockConfigManager;

public class TreasureBoxView extends LinearLayout {
    private static final String TAG = "TreasureBoxView";
    private TextView descText;
    private TextView buttonText;
    private TextView desc2Text;
    private RewardVideoListener listener;

    public TreasureBoxView(final Context context, boolean isAudio) {
        super(context);
        // Throws ClassCastException if the Context does not implement RewardVideoListener.
        listener = (RewardVideoListener) context;
        LayoutInflater.from(context).inflate(R.layout.treasure_box, this);

        AppBasicInfo.ChestTaskBean info = BlockConfigManager.getInstance().getAppBasicInfo().chestTask;
        // Without chest task config, the layout stays inflated but gets no texts, click handlers
        // or sound.
        if (info == null) {
            return;
        }
        descText = findViewById(R.id.tv_desc);
        desc2Text = findViewById(R.id.tv_desc2);

        if (isAudio) {
            descText.setVisibility(GONE);
            desc2Text.setVisibility(VISIBLE);
        } else {
            // A non-audio panel whose directGetCoins is 0 or less hides itself entirely, although
            // its handlers are still wired below.
            if (info.directGetCoins > 0) {
                descText.setVisibility(VISIBLE);
                desc2Text.setVisibility(GONE);
                SpannableString spannableString = new SpannableString(info.directGetCoins + "金币已到账");
                // With directGetCoins 50, the text reads "50金币已到账" and characters 0 to 3, "50金币",
                // are coloured red.
                spannableString.setSpan(new ForegroundColorSpan(0xFFEB5050), 0, (info.directGetCoins + "金币").length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                descText.setText(spannableString);
            } else {
                setVisibility(GONE);
            }
        }

        findViewById(R.id.iv_close).setOnClickListener(v -> {
            if (isAudio) {
                StatTracker.getInstance().report("1-19-3", "click", new HashMap<>());
            } else {
                StatTracker.getInstance().report("33-12-6", "click", new HashMap<>());
            }
            onCloseClick();
        });

        buttonText = findViewById(R.id.tv_button);
        if (isAudio) {
            // Both flows show the same button text; only the non-audio flow plays the sound.
            buttonText.setText("看视频再领" + info.lookVideoCoins + "金币");
        } else {
            buttonText.setText("看视频再领" + info.lookVideoCoins + "金币");
            playRewardSound();
        }
        buttonText.setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                // When offline, a tap shows a toast and skips both the stat report and the
                // listener.
                if (!Util.Network.isConnected()) {
                    ToastUtil2.show(Util.getApp(), "网络异常，请检查网络", Toast.LENGTH_SHORT);
                    return;
                }
                if (isAudio) {
                    StatTracker.getInstance().report("1-19-2", "click", new HashMap<>());
                } else {
                    StatTracker.getInstance().report("33-12-5", "click", new HashMap<>());
                }
                listener.onClickRewardVideoButton(isAudio);
            }
        });

        // An empty listener makes the panel clickable, so taps on it are consumed instead of
        // reaching the views behind it.
        setOnClickListener(view1 -> {
        });
    }

    @SuppressLint("SetTextI18n")
    public TreasureBoxView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    private void onCloseClick() {
        setVisibility(GONE);
    }

    public interface RewardVideoListener {
        void onClickRewardVideoButton(boolean isAudio);
    }

    public void playRewardSound() {
        SoundPool soundPool = new SoundPool.Builder()
                .setMaxStreams(5)
                .setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_MUSIC).build())
                .build();
        // load returns a sample id, which the listener plays once loading completes.
        int streamId =  soundPool.load(getContext(), R.raw.box_coins, 1);
        soundPool.setOnLoadCompleteListener((soundPool1, sampleId, status) -> soundPool.play(streamId, 1, 1, 1, 0, 1));
        //播放音频设置时间后自动暂停并释放
        postDelayed(() -> {
            // Runs 1200 ms after the sound is scheduled and releases the pool whether or not
            // playback has ended, so any longer audio is cut off there.
            soundPool.autoPause();
            soundPool.release();
        }, 1200);
    }
}
