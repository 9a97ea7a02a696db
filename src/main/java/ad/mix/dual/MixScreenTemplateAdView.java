/*
 * Wraps a template ad view as a banner. initViews wires the close and reward buttons, puts the
 * template's own view at the bottom of contentFrame, and sizes that frame by the screen's aspect
 * ratio, while getAdBounds reports contentFrame's on-screen rectangle. Close and reward both
 * forward to the ad object.
 */
package ad.mix.dual;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evveza.ad.R;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;

import app.ad.core.AppContext;
import app.reader.bean.AdDailyLimit;
import ad.popup.AdConfig;
import app.ad.template.TemplateAdListener;
import app.ad.template.TemplateAdView;
import app.ad.core.base.view.banner.AdBannerBase;
import app.ad.sdk.api.render.banner.BannerAdListener;
import ad.local.store.AdLocalStore;

public class MixScreenTemplateAdView extends AdBannerBase<TemplateAdView> {
    
    public FrameLayout contentFrame;
    
    public MixScreenTemplateAdView(Context context, TemplateAdView nativeAd, BannerAdListener listener) {
        super(context, nativeAd, listener);
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.ad_mix_screen_template_view;
    }
    
    @Override
    public void setNativeListener(TemplateAdListener listener) {
        super.setNativeListener(listener);
    }
    
    @Override
    public RectF getAdBounds() {
        // Before initViews assigns contentFrame this returns an empty rectangle. Afterwards it is
        // the frame's screen position plus its current width and height, so a 300 × 500 frame at
        // (20, 100) gives (20, 100, 320, 600).
        if (contentFrame == null) {
            return new RectF();
        }
        int[] location = new int[2];
        contentFrame.getLocationOnScreen(location);
        float x = location[0];
        float y = location[1];
        int width = contentFrame.getWidth();
        int height = contentFrame.getHeight();
        return new RectF(x, y, x + width, y + height);
    }
    
    @Override
    public void applySkinTheme(int skinTheme) {
    }
    
    @Override
    public void bindContent() {
    }
    
    @Override
    public void initViews() {
        // close button
        findChild(R.id.ad_mix_screen_template_close)
                .setOnClickListener(this::onCloseClick);
        
        // reward button
        boolean rewardSwitchOn = AdConfig.getInstance().isSiteReady(14)
                && AdConfig.getInstance().isRewardLimitOk(14);
        // The reward button is visible only when both checks for site 14 pass and no daily-limit
        // record is returned, and the show event is reported only then.
        AdDailyLimit limit = AdLocalStore.getFaultTolerantRecordValid();
        boolean rewardVisible = rewardSwitchOn && limit == null;
        TextView rewardText = findChild(R.id.ad_mix_screen_template_reward);
        rewardText.setVisibility(rewardVisible ? View.VISIBLE : View.GONE);
        if (rewardVisible) {
            AppContext.reportEvent("12-66-1", "show");
        }
        rewardText.setOnClickListener(this::onRewardClick);
        
        // attach the template ad view
        contentFrame = findChild(R.id.ad_mix_screen_template_inner);
        View contentView = nativeAd.getView(getViewContext());
        // The template view is removed from any previous parent because Android will not add a
        // view that already has one; getView's result is dereferenced here without a null check.
        if (contentView.getParent() != null) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        contentView.setLayoutParams(
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Index 0 places the template view beneath any other children the frame already holds.
        contentFrame.addView(contentView, 0);
        
        // frame height by screen aspect ratio
        int width = YYScreenUtil.getWidth(AppContext.getContext());
        int height = YYScreenUtil.getHeight(AppContext.getContext());
        // A width-to-height ratio at or below 0.5624 picks the 600dp frame with 400 × 200 dp sizes
        // for setRectDependency, and otherwise 470dp with 313 × 157. A 1080 × 1920 screen gives
        // 0.5625 and takes the 470dp branch, while 1080 × 2400 gives 0.45 and takes the 600dp one.
        boolean isShortScreen = (float) width / height <= 0.5624f;
        FrameLayout.LayoutParams frameParams;
        int ratioWidth;
        int ratioHeight;
        if (isShortScreen) {
            frameParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, YYUtils.dp2px(600f));
            ratioWidth = 400;
            ratioHeight = 200;
        } else {
            frameParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, YYUtils.dp2px(470f));
            ratioWidth = 313;
            ratioHeight = 157;
        }
        contentFrame.setLayoutParams(frameParams);
        
        setRectDependency(true, YYUtils.dp2px(ratioWidth), YYUtils.dp2px(ratioHeight));
    }
    
    private void onCloseClick(View v) {
        nativeAd.onAdClose();
    }
    
    /**
     * showAd runs before the click event is reported, so the event is sent only after showAd
     * returns.
     */
    private void onRewardClick(View v) {
        nativeAd.showAd();
        AppContext.reportEvent("12-66-1", "click");
    }
}
