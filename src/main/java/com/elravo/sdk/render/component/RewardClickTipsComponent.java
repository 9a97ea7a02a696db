/*
 * Full-screen, centered tip layer that inflates its own layout, forwards taps on the tips view to
 * the listener and plays a click animation on a separate CTA view while shown. It starts hidden;
 * onShow schedules the animation and onHide cancels it before the base hide runs.
 */
package com.elravo.sdk.render.component;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.base.utils.UiUtils;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.service.AdServices;
import com.elravo.sdk.util.AnimUtil;
import com.elravo.sdk.util.ResourceUtil;

public class RewardClickTipsComponent extends BaseComponent {

    private final View clickTipsView;
    private final View ctaClickView;

    public RewardClickTipsComponent(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId("noah_component_7"), this);
        clickTipsView = findViewById(ResourceUtil.getId("noah_click_tips"));
        // Only the tips view gets a click listener; ctaClickView is used just for the animation.
        clickTipsView.setOnClickListener(this);
        ctaClickView = findViewById(ResourceUtil.getId("noah_reward_cta_click"));
        setVisibility(View.GONE);
    }

    @Override
    public int getComponentId() {
        return 7;
    }

    @Override
    @Nullable
    public View getContentView() {
        return this;
    }

    @Nullable
    @Override
    public FrameLayout.LayoutParams getComponentLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Top margin is the remotely configured dp value (default 30) converted to pixels, plus
        // the status bar height; if 30dp converts to 90px and the status bar is 72px, the layer
        // starts 162px down.
        params.topMargin = UiUtils.dip2px(getContext(), AdServices.getAdContext()
                .getRemoteConfig()
                .getInt("noah_component_7_top_margin", 30)) + UiUtils.getStatusBarHeight(getContext());
        params.gravity = Gravity.CENTER;
        return params;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        RunLog.i("NoahComponent7", "onAttachedToWindow");
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onComponentEvent(v, componentData);
        }
    }

    @Override
    public void onHide() {
        if (ctaClickView != null) {
            ctaClickView.clearAnimation();
        }
        super.onHide();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Posting defers the animation to a later pass of the UI message queue, after super.onShow
        // has finished.
        post(new Runnable() {
            @Override
            public void run() {
                AnimUtil.playClickAnimation(ctaClickView);
            }
        });
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        RunLog.i("NoahComponent7", "onVisibilityChanged " + visibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        RunLog.i("NoahComponent7", "onWindowFocusChanged " + hasWindowFocus);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        RunLog.i("NoahComponent7", "onWindowVisibilityChanged " + visibility);
    }

}
