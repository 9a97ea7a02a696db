/*
 * Shows a template-rendered banner ad inside a card, with close and reward buttons and a
 * theme-dependent dimming mask. initView moves the template's view into videoGroup and fixes the
 * card height. applySkinTheme recolours the card and the mask. getViewRect reports videoGroup's
 * on-screen bounds. maskView and videoGroup are set only in initView, so a theme change needs
 * initView to have run first; getViewRect handles the earlier null itself.
 */
package ad.mix.dual;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.evveza.ad.R;
import com.evveza.ad.partner.base.theme.ReadThemeMacro;
import com.evveza.common.YYUtils;

import app.ad.core.AppContext;
import app.ad.template.TemplateAdListener;
import app.ad.template.TemplateAdView;
import app.ad.core.base.view.banner.AdBannerBase;
import app.ad.sdk.api.render.banner.BannerAdListener;
import app.reader.bean.AdDailyLimit;
import ad.popup.AdConfig;
import app.ad.base.style.theme.ThemeColors;
import ad.local.store.AdLocalStore;

// 横幅广告view
public class BannerAdView extends AdBannerBase<TemplateAdView> {
    public FrameLayout maskView;
    public FrameLayout videoGroup;

    public BannerAdView(Context context, TemplateAdView nativeAd, BannerAdListener listener) {
        super(context, nativeAd, listener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ad_mix_screen_template_banner_view;
    }

    @Override
    public void applySkinTheme(int skinTheme) {
        // An unknown theme id returns early and leaves the card and mask colours untouched.
        ThemeColors themeColors = ReadThemeMacro.themeFullPalettes.get(skinTheme);
        if (themeColors == null) {
            return;
        }

        // The layout root must be a CardView, or this cast throws.
        CardView cardView = (CardView) view;
        cardView.setCardBackgroundColor(themeColors.bgColor);

        // Themes 5 and 6 darken the mask with black at alpha 0x33 and 0x7d; every other theme
        // makes it transparent.
        if (skinTheme == 5) {
            maskView.setBackgroundColor(Color.parseColor("#33000000"));
        } else if (skinTheme == 6) {
            maskView.setBackgroundColor(Color.parseColor("#7d000000"));
        } else {
            maskView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public RectF getViewRect() {
        // Before initView there is no group, so an empty rect at the origin is returned.
        if (videoGroup == null) {
            return new RectF();
        }
        // Example: a group at screen position (0, 400) sized 1080 by 600 gives the rect (0, 400,
        // 1080, 1000).
        int[] loc = new int[2];
        videoGroup.getLocationOnScreen(loc);
        float left = loc[0];
        float top = loc[1];
        int width = videoGroup.getWidth();
        int height = videoGroup.getHeight();
        float right = left + width;
        float bottom = top + height;
        return new RectF(left, top, right, bottom);
    }

    @Override
    public void setAdListener(TemplateAdListener listener) {
        super.setAdListener(listener);
    }

    @Override
    public void bindData() {
    }

    @Override
    public void initView() {
        TextView closeTxt = (TextView) findChild(R.id.ad_mix_screen_template_banner_close);
        closeTxt.setOnClickListener(this::onCloseClick);
        // This is the same reward gate as the other mixed views: site 14 ready, reward limit OK,
        // and no valid fault-tolerant record; the show event is reported only when the button is
        // visible.
        boolean isCanReserve = AdConfig.getInstance().isSiteReady(14) && AdConfig.getInstance().isRewardLimitOk(14);
        AdDailyLimit adDailyLimitRecord = AdLocalStore.getFaultTolerantRecordValid();
        boolean canShow = isCanReserve && adDailyLimitRecord == null;
        TextView txtReward = (TextView) findChild(R.id.ad_mix_screen_template_banner_reward);
        txtReward.setVisibility(canShow ? View.VISIBLE : View.GONE);
        if (canShow) {
            AppContext.reportEvent("12-66-1", "show");
        }
        txtReward.setOnClickListener(this::onRewardClick);
        maskView = (FrameLayout) findChild(R.id.ad_mix_screen_template_banner_mask);
        videoGroup = (FrameLayout) findChild(R.id.ad_mix_screen_template_banner_group);

        View videoView = nativeAd.getView(getViewContext());
        // A View can have only one parent, so the template view is detached from any earlier host
        // before addView, which would otherwise throw IllegalStateException.
        if (videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
        FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoView.setLayoutParams(videoParams);
        // Index 0 places the template view beneath any children the group already has from the
        // layout.
        videoGroup.addView(videoView, 0);

        // The banner is fixed at full width and 320dp high, whatever the template view's own size.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, YYUtils.dp2px(320));
        view.setLayoutParams(params);
        setTargetView(videoGroup);
    }

    private void onRewardClick(View v) {
        nativeAd.showAd();
        AppContext.reportEvent("12-66-1", "click");
    }

    private void onCloseClick(View v) {
        nativeAd.onAdClose();
    }
}
