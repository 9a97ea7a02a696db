/*
 * Shows an interstitial ad from a response handed over through the static pendingResponse field,
 * which must be set before the activity starts. onCreate picks a horizontal or vertical render
 * view from the material size and adds it at index 0 of the root. It then passes the view and its
 * click list to the response. The close button is bound at once unless the response's q() returns
 * true; in that case only the callback passed to I0 binds it. Closing calls n0, clears the static
 * field and finishes, and back presses are ignored. On API 26 with a translucent or floating
 * theme, the activity clears its declared orientation by reflection and drops later orientation
 * requests.
 */
package com.evveza.api.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.miui.zeus.landingpage.sdk.InsertApiNativeAd;
import com.miui.zeus.landingpage.sdk.qy4;
import com.evveza.ad.R;
import com.evveza.api.response.view.base.BaseApiRenderView;
import com.evveza.api.response.view.insert.horizontal.ApiInsertHorizontalView;
import com.evveza.api.response.view.insert.vertical.ApiInsertVerticalView;
import com.evveza.api.ui.activity.base.BaseApiActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ApiInsertActivity extends BaseApiActivity {
    @SuppressLint("StaticFieldLeak")
    public static qy4 pendingResponse = null;
    public View closeButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so the orientation is already unspecified when the
        // framework's creation steps read it.
        if (Build.VERSION.SDK_INT == 26 && isTranslucentTheme()) {
            unlockOrientation();
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.api_insert_activity);
        Window window = getWindow();
        // Stretches the window to the full screen whatever size the theme gives it.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        closeButton = findViewById(R.id.api_insert_ad_close);
        FrameLayout root = findViewById(R.id.api_insert_ad_root);
        renderResponse(pendingResponse, root);
        // Null checks are needed because renderResponse may already have called finish, and
        // onCreate still runs on after it.
        if (pendingResponse != null&&pendingResponse.E0()){
            findViewById(R.id.api_insert_mask).setVisibility(View.VISIBLE);
        }
        if (pendingResponse != null) {
            pendingResponse.I0(this::bindCloseButton);
            // Skips the immediate binding, leaving the close button unbound until the I0 callback
            // runs.
            if (pendingResponse.q()) return;
        }
        bindCloseButton();
    }

    private void renderResponse(qy4 apiNativeResponse, FrameLayout root) {
        // A missing response or ad finishes the activity at once, with no view added.
        if (apiNativeResponse == null || apiNativeResponse.b == null) {
            finish();
            return;
        }
        BaseApiRenderView adView;
        // When getMaterialWidth() equals or exceeds getMaterialHeight(), the horizontal layout is used.
        if (apiNativeResponse.b.getMaterialWidth() >= apiNativeResponse.b.getMaterialHeight()) {
            adView = createHorizontalView(this, apiNativeResponse.b);
        } else {
            adView = createVerticalView(this, apiNativeResponse.b);
        }
        // Index 0 puts the ad beneath the root's other children.
        root.addView(adView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        apiNativeResponse.H0(adView, adView.getClickList());
    }

    public static void setPendingResponse(qy4 apiNativeResponse) {
        pendingResponse = apiNativeResponse;
    }

    private void bindCloseButton() {
        // Dropping the touch listener removes earlier touch handling. Setting the click listener
        // afterwards makes the view clickable again, so only a click closes.
        closeButton.setClickable(false);
        closeButton.setOnTouchListener(null);
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    private void unlockOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            // Any reflection failure is only logged, and the declared orientation stays.
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the window style attributes through the internal styleable array and a hidden
     * ActivityInfo method. Any reflection failure is logged and yields false, so the API 26
     * workaround is then skipped.
     */
    private boolean isTranslucentTheme() {
        boolean result = false;
        try {
            Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
            Field windowField = styleableClass.getField("Window");
            int[] windowStyleable = (int[]) windowField.get(null);
            final TypedArray a = obtainStyledAttributes(windowStyleable);
            Method isTranslucentOrFloating = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            isTranslucentOrFloating.setAccessible(true);
            result = (Boolean) isTranslucentOrFloating.invoke(null, a);
            isTranslucentOrFloating.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void onCloseClicked(View view) {
        if (pendingResponse == null) {
            finish();
            return;
        }
        // n0 runs before the field is cleared, while the response is still reachable.
        pendingResponse.n0();
        setPendingResponse(null);
        finish();
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the static reference however the activity ends.
        setPendingResponse(null);
    }

    public BaseApiRenderView createHorizontalView(Context context, InsertApiNativeAd nativeAd) {
        BaseApiRenderView adView = new ApiInsertHorizontalView(context,null);
        adView.setNativeAd(nativeAd);
        return adView;
    }

    public BaseApiRenderView createVerticalView(Context context, InsertApiNativeAd nativeAd) {
        BaseApiRenderView adView = new ApiInsertVerticalView(context,null);
        adView.setNativeAd(nativeAd);
        return adView;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Same test as in onCreate; on API 26 with a translucent theme every orientation request
        // is dropped.
        if (Build.VERSION.SDK_INT == 26 && isTranslucentTheme()) return;
        super.setRequestedOrientation(requestedOrientation);
    }
}
