/*
 * Bottom-anchored reward card that shows an app's name, title, icon and download details, with a
 * CTA area holding a progress bar and countdown text. onShow fills the views from
 * componentData.downloadInfo and its DownloadApkInfo, whose fields are read through
 * ReflectionInvoker, then reveals the card and animates the CTA. Clicks, progress updates and the
 * reward flag arrive through onClick and handleComponentEvent, and user actions are forwarded to
 * the listener together with componentData. Visibility and the rewarded flag decide canInteract
 * and triggerReward, and the close dialog can also dispatch a reward.
 */
package com.elravo.sdk.render.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elravo.adn.base.utils.UiUtils;

import com.elravo.api.DownloadApkInfo;
import com.elravo.api.delegate.SimpleImageDecodeListener;
import com.elravo.baseutil.StringUtil;
import com.elravo.common.Params;
import com.elravo.logger.util.RunLog;
import com.elravo.sdk.common.glide.SdkImgLoader;
import com.elravo.sdk.download.manager.view.roundimageview.RoundedImageView;
import com.elravo.sdk.iso.ReflectionInvoker;
import com.elravo.sdk.render.data.DownloadInfo;
import com.elravo.sdk.ui.dialog.BaseDialog;
import com.elravo.sdk.ui.dialog.BaseDialogFactory;
import com.elravo.sdk.util.AnimUtil;
import com.elravo.sdk.util.ResourceUtil;

public class RewardAppComponent extends BaseComponent {
    /**
     * Corners are rounded to 10dp in the constructor; loadAppIcon sets its image, or hides it when
     * decoding fails.
     */
    public RoundedImageView appIconView;

    private final TextView appNameView;
    private final TextView titleView;
    private final TextView countdownView;
    private View ctaLayout;
    private ProgressBar progressBar;

    public RewardAppComponent(Context context) {
        super(context);
        // The layout is inflated into this view, so every later findViewById, including those in
        // bindDownloadInfo, searches this card's own children.
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId("noah_component_21"), this);
        appNameView = findViewById(ResourceUtil.getId("noah_reward_app_name"));
        titleView = findViewById(ResourceUtil.getId("noah_reward_title"));
        countdownView = findViewById(ResourceUtil.getId("noah_reward_click_countdown"));

        appIconView = findViewById(ResourceUtil.getId("noah_reward_app_icon"));
        appIconView.setCornerRadius(UiUtils.dip2px(getContext(), 10.0F));

        progressBar = findViewById(ResourceUtil.getId("noah_progressbar"));
        progressBar.setProgress(0);
        ctaLayout = findViewById(ResourceUtil.getId("noah_reward_component_21_cta_layout"));
        // The CTA area and the card itself both route clicks to onClick, where only the root view
        // is subject to the click-disabled check.
        ctaLayout.setOnClickListener(this);
        // Hidden until onShow; while GONE, triggerReward refuses and canInteract is false.
        setVisibility(GONE);
        setOnClickListener(this);
    }

    /**
     * The order is stamped onto the shared componentData before notifying, so the listener reads
     * it from the data object; with no listener nothing is changed.
     */
    private void dispatchReward(int order) {
        if (listener != null) {
            componentData.setOrder(order);
            listener.onComponentEvent(this, componentData);
        }
    }

    @Override
    public int getComponentId() {
        return 21;
    }

    @Override
    @Nullable
    public View getContentView() {
        return this;
    }

    /**
     * Returns true once dispatchReward has been called, even if no listener is attached to receive
     * it, and false while the card is not visible.
     */
    @Override
    public boolean triggerReward(int order) {
        if (getVisibility() == VISIBLE) {
            dispatchReward(order);
            return true;
        }
        return false;
    }

    @Override
    public boolean canInteract() {
        // Interaction is possible only after onShow made the card visible and before an
        // "action_reward" event set rewarded.
        return getVisibility() == VISIBLE && !rewarded;
    }

    @Override
    public boolean hasCloseDialog() {
        return true;
    }

    @Nullable
    @Override
    public FrameLayout.LayoutParams getComponentLayoutParams() {
        RunLog.i("NoahComponent21", "getComponentLayoutParams Gravity=80");
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        int privacyId = ResourceUtil.getId("noah_adn_dialog_download_privacy");
        int permissionId = ResourceUtil.getId("noah_adn_dialog_download_permission");
        int functionDecsId = ResourceUtil.getId("noah_adn_dialog_function_desc");
        int id = v.getId();

        // For each of the three links, the matching URL from DownloadApkInfo is copied into
        // downloadInfo.iconUrl and a localized label into sourceKey, then control falls through to
        // the listener call below. If downloadInfo or apkInfo is null, nothing is copied but the
        // click is still forwarded.
        if (id == permissionId) {
            if (componentData.downloadInfo != null) {
                DownloadInfo downloadInfo = componentData.downloadInfo;
                if (downloadInfo.apkInfo != null) {
                    downloadInfo.iconUrl = (String) ReflectionInvoker.onReadFieldVirtual(downloadInfo.apkInfo,
                        "com.elravo.api.DownloadApkInfo",
                        "permissionUrl",
                        "Ljava/lang/String;");
                    this.componentData.downloadInfo.sourceKey = ResourceUtil.getString("noah_hc_download_dialog_permission");
                }
            }
        } else if (id == privacyId) {
            if (componentData.downloadInfo != null) {
                DownloadInfo downloadInfo = componentData.downloadInfo;
                if (downloadInfo.apkInfo != null) {
                    downloadInfo.iconUrl = (String) ReflectionInvoker.onReadFieldVirtual(downloadInfo.apkInfo,
                        "com.elravo.api.DownloadApkInfo",
                        "privacyAgreementUrl",
                        "Ljava/lang/String;");
                    this.componentData.downloadInfo.sourceKey = ResourceUtil.getString("noah_hc_download_dialog_privacy");
                }
            }
        } else if (id == functionDecsId) {
            if (componentData.downloadInfo != null) {
                DownloadInfo downloadInfo = componentData.downloadInfo;
                if (downloadInfo.apkInfo != null) {
                    downloadInfo.iconUrl = (String) ReflectionInvoker.onReadFieldVirtual(downloadInfo.apkInfo,
                        "com.elravo.api.DownloadApkInfo",
                        "functionDescUrl",
                        "Ljava/lang/String;");
                    this.componentData.downloadInfo.sourceKey = ResourceUtil.getString("noah_hc_download_dialog_function_desc");
                }
            }
        } else if (this == v) {
            // 点击被禁用时拦截
            if (componentData != null && componentData.isClickDisabled()) {
                // A disabled click on the root card never reaches the listener; link and CTA
                // clicks ignore the flag.
                return;
            }
        }

        // The CTA layout's id matches none of the links, so its clicks come straight here; passing
        // the clicked view lets the listener tell sources apart.
        if (listener != null) {
            listener.onComponentEvent(v, componentData);
        }
    }

    @Override
    public void onShow() {
        // Each field is bound only when its data exists; with no componentData or downloadInfo the
        // views keep their layout defaults, yet the card is still shown below.
        if (componentData != null) {
            DownloadInfo info = componentData.downloadInfo;
            if (info != null) {
                appNameView.setText(info.appName);
                titleView.setText(componentData.downloadInfo.title);
                // The icon URL comes from downloadInfo.subtitle; loadAppIcon ignores a null value.
                loadAppIcon(componentData.downloadInfo.subtitle);
                if (componentData.downloadInfo.apkInfo != null) {
                    bindDownloadInfo(componentData.downloadInfo.apkInfo);
                }
            }
        }
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        super.onShow();

        // The CTA animation starts last, after the card has been made visible and the base show
        // logic has run.
        AnimUtil.playAnimation(ctaLayout, -1, null);
    }

    @Override
    public boolean handleComponentEvent(String type, @Nullable Params params) {
        // A progress update needs non-null Params; otherwise it just falls through.
        // "action_reward" sets rewarded, so canInteract is false from then on. Both cases still
        // reach the base handler, whose result is returned.
        if ("action_update_ui".equals(type) && params != null) {
            updateProgress(params);
        } else if ("action_reward".equals(type)) {
            rewarded = true;
        }
        return super.handleComponentEvent(type, params);
    }

    private void updateProgress(@NonNull Params params) {
        // Key 1 gives the default label text; keys 3 and 2 are read with -1 as the fallback, which
        // marks a value as not provided.
        String text = (String) ReflectionInvoker.onInvokeVirtual(params, new Object[]{1}, "com.elravo.common.Params", "get",
                "(I)Ljava/lang/Object;");
        Integer defaultValue = -1;
        int progress = (Integer) ReflectionInvoker.onInvokeVirtual(params, new Object[]{3, defaultValue},
                "com.elravo.common.Params", "get", "(ILjava/lang/Object;)Ljava/lang/Object;");
        // A real progress value wins: the bar moves and the key 1 text is shown unchanged.
        // Otherwise, with countdown 5 and CTA text "Open", the label becomes "Open5" followed by a
        // fixed suffix; with no countdown or empty CTA text, the key 1 text stays.
        if (progress != -1) {
            progressBar.setProgress(progress);
        } else {
            int countdown = (Integer) ReflectionInvoker.onInvokeVirtual(params, new Object[]{2, defaultValue},
                    "com.elravo.common.Params", "get", "(ILjava/lang/Object;)Ljava/lang/Object;");
            if (countdown != -1 && !TextUtils.isEmpty(componentData.getCtaText())) {
                text = componentData.getCtaText() + countdown + "秒发奖";
            }
        }
        countdownView.setText(text);
    }

    @Override
    @Nullable
    public BaseDialog createCloseDialog(Activity activity, BaseDialogFactory.DialogCallback listener) {
        // Wraps the caller's callback; inside the anonymous class, listener is the method
        // parameter, which shadows the component's listener field.
        return BaseDialogFactory.create(activity, new BaseDialogFactory.DialogCallback() {
            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onContinueVideo(boolean continueReward) {
                if (listener != null) {
                    listener.onContinueVideo(continueReward);
                }
                // After the caller is notified, a reward with order 192 is dispatched through the
                // field listener, whatever continueReward is.
                dispatchReward(192);
            }

            @Override
            public void onCloseDialog() {

            }

            @Override
            public int getConfirmBgDrawableId() {
                // The three getters supply the dialog's confirm background, title and confirm text
                // from resources.
                return ResourceUtil.getDrawableId("noah_hc_dialog_button_confirm_red");
            }

            @Override
            public String getTitle() {
                return ResourceUtil.getString("noah_hc_reward_close_dialog_install_title");
            }

            @Override
            public String getConfirmText() {
                return ResourceUtil.getString("noah_hc_reward_close_dialog_confirm_text_install");
            }
        });
    }

    /**
     * Fills optional rows of the download panel; each view is looked up in this layout and skipped
     * when absent.
     */
    private void bindDownloadInfo(DownloadApkInfo downloadInfo) {
        TextView mVersionText = findViewById(ResourceUtil.getId("noah_adn_dialog_download_version_name"));
        if (mVersionText != null) {
            String versionName = (String) ReflectionInvoker.onReadFieldVirtual(downloadInfo, "com.elravo.api.DownloadApkInfo", "versionName", "Ljava/lang/String;");
            if (!TextUtils.isEmpty(versionName)) {
                // The localized label and the version are joined by two spaces, e.g. "Version
                // 2.1.0"; an empty version leaves the row's text untouched.
                mVersionText.setText(String.format("%s  %s", getContext().getString(ResourceUtil.getStringId("noah_hc_download_dialog_version")), versionName));
            }
        }

        TextView mPermText = findViewById(ResourceUtil.getId("noah_adn_dialog_download_permission"));
        if (mPermText != null) {
            String url = (String) ReflectionInvoker.onReadFieldVirtual(downloadInfo, "com.elravo.api.DownloadApkInfo", "permissionUrl", "Ljava/lang/String;");
            if (!TextUtils.isEmpty(url)) {
                // Links get a click listener only when their URL is non-empty, so onClick's link
                // branches run only for links that have a target.
                mPermText.setOnClickListener(this);
            }
        }

        TextView mPrivacyText = findViewById(ResourceUtil.getId("noah_adn_dialog_download_privacy"));
        if (mPrivacyText != null) {
            String url = (String) ReflectionInvoker.onReadFieldVirtual(downloadInfo, "com.elravo.api.DownloadApkInfo", "privacyAgreementUrl", "Ljava/lang/String;");
            if (!TextUtils.isEmpty(url)) {
                mPrivacyText.setOnClickListener(this);
            }
        }

        TextView mFunctionText = findViewById(ResourceUtil.getId("noah_adn_dialog_function_desc"));

        View divider2 = findViewById(ResourceUtil.getId("noah_adn_dialog_download_divider_2"));
        // The function description link and its divider share visibility: both are shown only when
        // the view exists and the URL is non-empty, otherwise both are hidden.
        if (mFunctionText != null && !TextUtils.isEmpty((String) ReflectionInvoker.onReadFieldVirtual(downloadInfo,
                "com.elravo.api.DownloadApkInfo", "functionDescUrl", "Ljava/lang/String;"))) {
            mFunctionText.setOnClickListener(this);
            UiUtils.setVisibility(mFunctionText, View.VISIBLE);
            UiUtils.setVisibility(divider2, View.VISIBLE);
        } else {
            UiUtils.setVisibility(mFunctionText, View.GONE);
            UiUtils.setVisibility(divider2, View.GONE);
        }

        TextView mDeveloperText = findViewById(ResourceUtil.getId("noah_adn_dialog_download_description"));
        if (mDeveloperText != null) {
            String authorName = (String) ReflectionInvoker.onReadFieldVirtual(downloadInfo, "com.elravo.api.DownloadApkInfo", "authorName", "Ljava/lang/String;");
            if (StringUtil.isNotEmpty(authorName)) {
                mDeveloperText.setText(authorName);
            }
        }
    }

    private void loadAppIcon(@Nullable String logoUrl) {
        if (logoUrl == null) {
            return;
        }
        SdkImgLoader.getInstance().decodeNetImage(logoUrl, new SimpleImageDecodeListener() {
            @Override
            public void onImageDecoded(String url, boolean success, final Bitmap bitmap) {
                // Failure, a null bitmap or an already recycled bitmap hides the icon; both
                // outcomes post their view change through runOnUiThread instead of touching views
                // from the callback directly.
                if (!success || bitmap == null || bitmap.isRecycled()) {
                    UiUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            appIconView.setVisibility(GONE);
                        }
                    });
                    return;
                }

                UiUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        appIconView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

}
