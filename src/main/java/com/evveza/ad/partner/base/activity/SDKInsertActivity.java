/*
 * Shows one interstitial NativeAd2 in a full-screen activity, receiving the ad and its listener
 * through static fields rather than through the Intent. launch stores both and starts the activity
 * on the UI thread. onCreate passes the stored ad to showAd, which picks a layout by load state
 * and binds the resulting view into the root frame. Ad-view callbacks forward to the static
 * listener, and closing or destroying the activity destroys the ad and clears both statics.
 * Because the fields are static, a second launch before the first onCreate replaces the first ad.
 */
package com.evveza.ad.partner.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.evveza.ad.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.ad.core.AppContext;
import app.ad.core.AdController;
import app.ad.insert.InsertAdListener;
import ad.model.core.AdResponseHelper;
import app.ad.core.base.NativeAd2;
import ad.view.callback2.NativeAdViewApi;

public class SDKInsertActivity extends FragmentActivity {

    @SuppressLint("StaticFieldLeak")
    public static NativeAd2 currentResponse;

    /**
     * Set by launch and cleared by releaseAd. Each forwarding callback null-checks it, so events
     * arriving after release are dropped.
     */
    public static InsertAdListener adListener;
    public View closeButton;

    private void bindCloseListener() {
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    // region fix 26
    private void clearFixedOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the theme's window attributes through the internal styleable array and asks the hidden
     * static ActivityInfo.isTranslucentOrFloating. Any failure yields false, so orientation
     * requests then pass through.
     */
    private boolean isWindowTranslucent() {
        boolean result = false;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$styleable");
            Field field = clazz.getField("Window");
            int[] styleable = (int[]) field.get(null);
            TypedArray typedArray = obtainStyledAttributes(styleable);
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            result = (boolean) method.invoke(null, typedArray);
            method.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * On API 26 with a translucent window, orientation requests are ignored entirely; elsewhere
     * they go to the platform.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // fix 26 .
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                && isWindowTranslucent()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
    // endregion

    @Override
    public void onBackPressed() {

    }

    /**
     * Without an ad it just finishes. Otherwise the ad receives onAdClose before releaseAd
     * destroys it.
     */
    private void onCloseClicked(View view) {
        if (currentResponse == null) {
            finish();
            return;
        }
        currentResponse.onAdClose();
        releaseAd();
        finish();
    }


    /**
     * Inside the anonymous listener, this is the listener itself, and AdResponseHelper receives it
     * for load and reward events. All other events go to the static adListener as read at call
     * time.
     */
    private void bindAd(FrameLayout container, NativeAdViewApi adView) {
        adView.attachTo(container);

        adView.setCallback(new InsertAdListener() {
            @Override
            public void onAdLoad(AdController response) {
                AdResponseHelper.dispatchResponse(this, response);
            }

            @Override
            public void onAdReward(){
                AdResponseHelper.dispatchNothing(this);
            }

            @Override
            public void onAdExpose(AdController response) {
                if (adListener != null) adListener.onAdExpose(response);
            }

            @Override
            public void onAdClick(AdController response) {
                if (adListener != null) adListener.onAdClick(response);
            }

            @Override
            public void onAdClose(AdController response) {
                if (adListener != null) adListener.onAdClose(response);
            }

            @Override
            public void onAdError(int code, String msg) {
                if (adListener != null) adListener.onAdError(code, msg);
            }

            @Override
            public void onDownloadTipsDialogShow() {
                if (adListener != null) adListener.onDownloadTipsDialogShow();
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                if (adListener != null) adListener.onDownloadTipsDialogDismiss();
            }

            @Override
            public void onStartDownload() {
                if (adListener != null) adListener.onStartDownload();
            }
        });
    }


    /**
     * The null checks make repeated calls harmless, so a close followed by onDestroy releases only
     * once.
     */
    private void releaseAd() {
        if (currentResponse != null) currentResponse.destroy();
        currentResponse = null;
        adListener = null;
    }

    /**
     * A null ad finishes at once. Otherwise layout 423 is used when the ad reports loaded and 424
     * when it does not, and bindListener hands back the view to place in adRoot.
     */
    private void showAd(NativeAd2 response, FrameLayout adRoot) {
        if (response == null) {
            finish();
            return;
        }

        if (response.isLoaded()) {
            response.setLayout(423);
        } else {
            response.setLayout(424);
        }

        response.bindListener(this, adView -> bindAd(adRoot, adView));
    }

    /**
     * The statics are set on the caller's thread before the start is posted, and the Intent
     * carries no extras.
     */
    public static void launch(Activity context, NativeAd2 response, InsertAdListener adListener) {
        currentResponse = response;
        SDKInsertActivity.adListener = adListener;
        context.runOnUiThread(() -> {
            Intent intent = new Intent(context, SDKInsertActivity.class);
            context.startActivity(intent);
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Must run before super.onCreate, where the orientation is checked.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O
                && isWindowTranslucent()) {
            clearFixedOrientation();
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ad_mix_insert_activity);

        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        closeButton = findViewById(R.id.ad_mix_insert_ad_close);
        FrameLayout adRoot = findViewById(R.id.ad_mix_insert_ad_root);

        // showAd may already have called finish(); the rest of onCreate still runs.
        showAd(currentResponse, adRoot);
        if (currentResponse != null && AppContext.isDebugMode()) {
            // 如果开启了调试模式。
            findViewById(R.id.ad_mix_insert_mask).setVisibility(View.VISIBLE);
        }
        bindCloseListener();
    }

    /**
     * Releases whatever the static fields hold at this moment, which covers leaving without the
     * close button.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseAd();
    }
}
