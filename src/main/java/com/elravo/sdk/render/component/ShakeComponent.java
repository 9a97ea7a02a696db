/*
 * Shake-to-interact overlay hosting a NoahNativeShakeView centered in a full-screen layer.
 * bindData copies thresholds from the component DTO into shakeParams and asks overridable hooks
 * for interaction style, statistic type and whether shaking is allowed; subclasses change those
 * hooks and the id. onShow starts detection only when ShakeConfig.hasRotationType accepts the
 * config, otherwise it detaches the shake view for good. A detected shake or a click forwards the
 * event to the listener, and detection stops on hide or when the window loses focus.
 */
package com.elravo.sdk.render.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.extend.ShakeParams;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.business.splash.constant.SplashConstant;
import com.elravo.sdk.render.data.NoahRenderBean;
import com.elravo.sdk.service.NoahNativeShakeView;
import com.elravo.sdk.service.ShakeCallBack;
import com.elravo.sdk.service.ShakeHelper;
import com.elravo.sdk.util.ResourceUtil;

/**
 * 摇一摇组件
 */
public class ShakeComponent extends BaseComponent {

    /**
     * This config object is handed to the shake view in onShow, so bindData must have filled it
     * before then.
     */
    public final ShakeHelper.ShakeConfig shakeParams = new ShakeHelper.ShakeConfig();
    private NoahNativeShakeView shakeView;

    public ShakeComponent(Context context) {
        super(context);

        setOnClickListener(this);
        setBackground(ResourceUtil.getDrawable("noah_hc_shape_bg_tip"));
        setVisibility(View.GONE);
        shakeView = new NoahNativeShakeView(context);
        shakeView.setOnClickListener(this);
        shakeView.setTipText("互动跳转详情页或下载三方应用");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(shakeView, params);
        setVisibility(View.GONE);
    }

    @Override
    public void bindData(NoahRenderBean.ComponentsDTO componentsDTO) {
        super.bindData(componentsDTO);
        shakeParams.acceleration = componentsDTO.noah_nativeshake_acc;
        // 未配置角度时默认 35
        shakeParams.angle = (componentsDTO.noah_nativeshake_angle == 0) ? 35 : componentsDTO.noah_nativeshake_angle;
        shakeParams.duration = componentsDTO.noah_nativeshake_time;
        // Swing is on only when the DTO field equals exactly 1; any other value turns it off.
        shakeParams.swing = (componentsDTO.noah_shakeswing == 1);
        // The hooks are overridable, so a subclass's interaction style and statistic type land in
        // the config here.
        shakeParams.interactionStyle = getInteractionStyle();

        shakeParams.shakeTypeForStatistic = getShakeTypeForStatistic();

        // isShakeAllowed returns false here, and none of the rotation subclasses override it.
        shakeParams.shakeAllowed = isShakeAllowed();
    }

    @Nullable
    @Override
    public FrameLayout.LayoutParams getComponentLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    public SplashConstant.InteractionStyle getInteractionStyle() {
        return SplashConstant.InteractionStyle.SHAKE;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        RunLog.i("NoahComponentShake", "onAttachedToWindow");
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onComponentEvent(v, componentData);
        }
    }

    @Override
    public void onHide() {
        super.onHide();
        stopShake();
    }

    @Override
    public void onShow() {
        super.onShow();
        boolean straightShake = ShakeHelper.ShakeConfig.hasRotationType(shakeParams);

        // Without a rotation type the shake view is removed and its field nulled, so later
        // stopShake calls do nothing.
        if (!straightShake) {
            RunLog.i("NoahComponentShake", "no rotationType, return");
            removeShakeView();
            return;
        }

        shakeView.setBackground(null);
        shakeView.setShakeConfig(shakeParams);
        shakeView.setShakeCallBack(new ShakeCallBack() {
            @Override
            public void onShake(ShakeParams shakeParams) {
                RunLog.i("NoahComponentShake", "hc native on shake happen");
                if (listener != null) {
                    // The shake is reported with shakeView as the source view, the same view that
                    // routes plain clicks through onClick.
                    listener.onComponentEvent(shakeView, componentData);
                }
            }
        });

        if (shakeView != null) {
            // Logo display follows noah_show_logo == 1; both long arguments are passed as zero.
            shakeView.prepare(componentData.noah_show_logo == 1, 0L, 0L);
            shakeView.start();
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        RunLog.i("NoahComponentShake", "onVisibilityChanged " + visibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        RunLog.i("NoahComponentShake", "onWindowFocusChanged " + hasWindowFocus);
        // Losing window focus stops detection; nothing here restarts it when focus returns.
        if (!hasWindowFocus) {
            stopShake();
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        RunLog.i("NoahComponentShake", "onWindowVisibilityChanged " + visibility);
    }

    private void removeShakeView() {
        if (shakeView != null) {
            ViewParent parent = shakeView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(shakeView);
            }
            shakeView = null;
        }
    }

    private void stopShake() {
        if (shakeView != null) {
            shakeView.unregister(this);
            shakeView.stop();
        }
    }

    @Override
    public int getComponentId() {
        // The base returns -1; each rotation subclass returns its own id.
        return -1;
    }

    @Override
    @Nullable
    public View getContentView() {
        return this;
    }

    public int getShakeTypeForStatistic() {
        return 31;
    }

    public boolean isShakeAllowed() {
        return false;
    }

}
