/*
 * Default splash template that fills in the views of the inflated layout. initView runs from the
 * base constructor and looks up the click message and count-and-skip containers unless they are
 * already set. It shows the extended click message container with the ad's action text or a
 * built-in label, and attaches a one-shot layout listener. It also hands the advertiser logo URL
 * to the configured image loader. getLayoutId names the stub the base class inflates, and
 * getOverlayView supplies no overlay.
 */
package app.ad.splash5;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alimm.tanx.core.R;
import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.template.rendering.splash.ITanxSplashInteractionListener;
import com.alimm.tanx.core.ad.bean.BidDto;
import com.alimm.tanx.core.image.ImageManager;
import com.alimm.tanx.core.image.util.ImageConfig;
import com.alimm.tanx.core.image.util.ScaleMode;
import com.alimm.tanx.core.utils.LogUtils;

import splash.SplashHost;

public class SplashTemplate extends BaseTemplate {

    public ITanxSplashInteractionListener interactionListener;

    public SplashTemplate(SplashHost owner,
            Context context,
            ViewGroup container,
            ITanxAd ad) {
        super(owner,context, container, ad);
    }

    @Override
    public void initView() {
        // A view that is already assigned is kept. A lookup only happens when the field is null,
        // and it yields null when there is no container.
        View messageContainer = this.clickMessageContainer;
        if (messageContainer == null) {
            ViewGroup root = this.container;
            if (root != null) {
                messageContainer = root.findViewById(R.id.splash_ad_click_message_container);
            } else {
                messageContainer = null;
            }
        }
        this.clickMessageContainer = messageContainer;
        View skipContainer = this.countAndSkipContainer;
        if (skipContainer == null) {
            ViewGroup root = this.container;
            if (root != null) {
                skipContainer = root.findViewById(R.id.splash_ad_count_and_skip_container);
            } else {
                skipContainer = null;
            }
        }
        this.countAndSkipContainer = skipContainer;
        StringBuilder logMessage = new StringBuilder();
        logMessage.append("initView mTemplateViewStub.getVisibility");
        // templateViewStub was set by the base constructor before it called initView, so it is
        // non-null here.
        logMessage.append(this.templateViewStub.getVisibility());
        LogUtils.d("BaseTemplate", logMessage.toString());
        View clickMessageContainerEx = this.container.findViewById(R.id.splash_ad_click_message_container_ex);
        this.container.findViewById(R.id.splash_ad_count_and_skip_container_ex);
        if (this.bidInfo != null) {
            TextView titleView;
            titleView = this.clickMessageContainer.findViewById(R.id.splash_ad_txt_title);
            String actionText;
            // The built-in label is used when the template config is null or its action text is
            // null or empty, since TextUtils.isEmpty covers both cases.
            if (this.bidInfo.getTemplateConf() != null && !TextUtils.isEmpty(this.bidInfo.getTemplateConf().getActionText())) {
                actionText = this.bidInfo.getTemplateConf().getActionText();
            } else {
                actionText = "点击跳转详情页或第三方应用";
            }
            titleView.setText(actionText);

            clickMessageContainerEx.setVisibility(View.VISIBLE);
            this.clickMessageContainer.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new GlobalLayoutListener(this));
        }

        ImageView adLogoIV;
        ViewGroup root = this.container;
        if (root != null) {
            adLogoIV = root.findViewById(R.id.iv_ad_logo);
        } else {
            adLogoIV = null;
        }

        if (adLogoIV != null) {
            BidDto bidDto = this.bidInfo;
            // All three conditions must hold for a logo to load; otherwise the logo view stays as
            // the layout left it.
            if (bidDto != null
                    && !TextUtils.isEmpty(bidDto.getAdvLogo())
                    && ImageManager.getLoader() != null) {
                ImageConfig config =
                        ImageManager.with(this.context)
                                .url(bidInfo.getAdvLogo())
                                .scaleMode(ScaleMode.CENTER_CROP)
                                .build();
                ImageManager.getLoader().load(config, new ImageLoadCallback(adLogoIV, config));
            }
        }
    }

    @Override
    public int getLayoutId() {
        // This is a view id rather than a layout resource, because the base constructor passes it
        // to findViewById to locate the stub.
        return R.id.xadsdk_splash_ad_stub_default;
    }

    public View getOverlayView() {
        return null;
    }
}
