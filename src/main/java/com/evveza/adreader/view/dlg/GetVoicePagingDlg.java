/*
 * Shows a dialog fragment that offers three ways to unlock voice paging: opening VIP, watching a
 * reward video, or spending coins. onViewCreated decides which options are visible from the block
 * config, ad readiness and the stored coin exchange offer, and tracks a show event for each
 * visible option. The click handlers it binds check the network and forward to the registered
 * listener. When only the coin option would remain, that option is moved into the reward-video
 * view. onStart sizes the window width, and a mask view darkens the content in night mode.
 */
package com.evveza.adreader.view.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.adreader.R;
import com.evveza.adreader.bean.app.ReadSettingInfo;
import com.evveza.adreader.bean.read.CoinExcChangeBean;
import com.evveza.adreader.view.dlg.base.BaseDialog;
import com.evveza.common.util.ScreenUtils;
import com.evveza.common.util.Util;

import java.util.HashMap;

import ad.popup.AdConfig;
import app.bookstore.exchange.ReadSettingManager;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.reader.core.util.DensityUtils;
import app.reader.main.util.config.BlockConfigManager;
import app.reader.main.view.ToastUtil;

public class GetVoicePagingDlg extends BaseDialog {

    /**
     * Bound in onViewCreated, so updateMaskVisibility must not run before that.
     */
    private View maskView;
    private OnVoicePagingListener listener;

    /**
     * Holds the earliest time in milliseconds at which a reward-video tap is accepted again. It
     * starts at 0, so the first tap passes.
     */
    private long lastClickTime;

    private void updateMaskVisibility() {
        ReadSettingInfo readSettingInfo = ReadSettingManager.getInstance().getReadSettingInfo();
        if (readSettingInfo != null && readSettingInfo.isNight()) {
            maskView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the mask's layout space.
            maskView.setVisibility(View.INVISIBLE);
        }
    }

    private void onCloseClick(View v) {
        // Dismisses before notifying, so the listener runs while the dialog is already closing.
        dismiss();

        if (listener != null) {
            listener.onClose();
        }
    }

    private void onOpenVipClick(View v) {
        if (!Util.Network.isConnected()) {
            ToastUtil.show(getContext(), "网络异常，请检查网络", Toast.LENGTH_SHORT);
            return;
        }
        // The click is tracked only when a listener is set.
        if (listener != null) {
            listener.clickOpenVipButton();

            StatTracker.getInstance().track("12-41-7", "click", new HashMap<>());
        }
    }

    private void onRewardVideoClick(View v) {
        if (!Util.Network.isConnected()) {
            ToastUtil.show(getContext(), getResources().getString(R.string.no_network_current), Toast.LENGTH_SHORT);
            return;
        }

        // Debounce: a tap at t=10000 sets lastClickTime to 12000, so a second tap at 11500 is
        // ignored and one at 12001 goes through.
        if (System.currentTimeMillis() > lastClickTime) {
            if (listener != null) {
                listener.onRewardVideo(this);
            }
            lastClickTime = System.currentTimeMillis() + 2000;

            StatTracker.getInstance().track("12-41-6", "click", new HashMap<>());
        }
    }

    private void onExchangeClick(CoinExcChangeBean.ExchangeVolPagingBean bean, View v) {
        if (!Util.Network.isConnected()) {
            ToastUtil.show(getContext(), getResources().getString(R.string.no_network_current), Toast.LENGTH_SHORT);
            return;
        }

        // The click is tracked before the login check, so taps that end in a login request are
        // counted too.
        StatTracker.getInstance().track("12-41-4", "click", new HashMap<>());

        // For offers that require login, a user who is not logged in is sent to onLogin, with the
        // same id used for this dialog's show event, instead of exchanging.
        if (bean.getNeedLogin() == 1 && !UserSession.isLogin()) {
            if (listener != null) {
                listener.onLogin("12-41-2");
            }
            return;
        }


        if (listener != null) {
            // Forwards the offer id and its coin price; any coin deduction is left to the
            // listener.
            listener.onExchange(bean.getId(), bean.getCoins());
        }
    }

    public static GetVoicePagingDlg newInstance() {
        return new GetVoicePagingDlg();
    }

    /**
     * Used for the coin view and, in the fallback case, for the reward-video view. It replaces the
     * target view's click listener, so the target then runs the exchange flow.
     */
    private void bindExchangeView(CoinExcChangeBean.ExchangeVolPagingBean bean, TextView tvGoldChange) {
        // The coin count is turned into a string and inserted into the formatted string resource.
        tvGoldChange.setText(getResources().getString(R.string.use_coin_unlock_num, bean.getCoins() + ""));
        tvGoldChange.setVisibility(View.VISIBLE);
        tvGoldChange.setOnClickListener(v -> onExchangeClick(bean, v));

        StatTracker.getInstance().track("12-41-4", "show", new HashMap<>());
    }

    public void setDialogClickListener(@NonNull OnVoicePagingListener onDialogClickListener) {
        listener = onDialogClickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.voice_control_pagging_permission_dlg2, container, false);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();

        //这里对Dialog的尺寸进行重置
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = getActivity();
        if (null != activity) {
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            if (dialogWindow != null) {
                WindowManager.LayoutParams p = dialogWindow.getAttributes();  //对话框默认的布局参数
                // The window width becomes the screen width minus 100dp of margin.
                p.width = ScreenUtils.getScreenWidth(getContext()) - DensityUtils.dp2px(100);  //宽度
                dialogWindow.setAttributes(p);     //设置生效
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        StatTracker.getInstance().track("12-41-2", "show", new HashMap<>());
        ImageView ivClose = view.findViewById(R.id.iv_close);
        ImageView ivLogo = view.findViewById(R.id.iv_logo);
        Button button = view.findViewById(R.id.button);
        TextView tvRewardVideo = view.findViewById(R.id.tv_reward_video);
        TextView tvGoldChange = view.findViewById(R.id.tv_coin_exc);
        maskView = view.findViewById(R.id.dialog_mask);
        updateMaskVisibility();

        ivLogo.setImageResource(R.drawable.vector_voice_paging);
        ivClose.setOnClickListener(this::onCloseClick);

        // 显示VIP按钮
        if (BlockConfigManager.getInstance().getConfig() == null
                || BlockConfigManager.getInstance().getConfig().isNormalReadVip(UserSession.isVip())) {
            // A missing block config counts as permission to show the VIP button.
            button.setVisibility(View.VISIBLE);
            StatTracker.getInstance().track("12-41-7", "show", new HashMap<>());
        } else {
            button.setVisibility(View.GONE);
        }
        // The handler is attached even when the button is hidden; a hidden button receives no
        // taps.
        button.setOnClickListener(this::onOpenVipClick);

        // 看广告
        if (AdConfig.getInstance().isSiteReady(55)) {
            tvRewardVideo.setVisibility(View.VISIBLE);
            StatTracker.getInstance().track("12-41-6", "show", new HashMap<>());
        } else {
            tvRewardVideo.setVisibility(View.GONE);
        }
        tvRewardVideo.setOnClickListener(this::onRewardVideoClick);

        // 使用金币
        tvGoldChange.setVisibility(View.GONE);
        // The coin view was just hidden, so it stays GONE unless a stored exchange offer exists.
        CoinExcChangeBean coinBean = ReadSettingManager.getInstance().getCoinExchange();
        if (coinBean != null && coinBean.getExchangeVolPaging() != null) {
            bindExchangeView(coinBean.getExchangeVolPaging(), tvGoldChange);
        }

        // Applies only when both other options are hidden and the coin offer is shown.
        if (button.getVisibility() == View.GONE &&
                tvRewardVideo.getVisibility() == View.GONE &&
                tvGoldChange.getVisibility() == View.VISIBLE) { //只有金币兑换的情况
            // The coin view is hidden and the reward-video view is made visible to carry the
            // offer. Its reward-video listener bound above is replaced by the exchange handler,
            // and the exchange show event is tracked a second time.
            tvGoldChange.setVisibility(View.GONE);
            tvRewardVideo.setVisibility(View.VISIBLE);

            // If hasCoinExchange is false, the reward-video view is shown with its original text
            // and handler.
            if (ReadSettingManager.getInstance().hasCoinExchange()) {
                CoinExcChangeBean coinExcChangeBean = ReadSettingManager.getInstance().getCoinExchange();
                CoinExcChangeBean.ExchangeVolPagingBean exchangeVolBean = coinExcChangeBean.getExchangeVolPaging();
                bindExchangeView(exchangeVolBean, tvRewardVideo);
            }
        }
    }

    public interface OnVoicePagingListener {
        void onClose();

        void clickOpenVipButton();

        void onLogin(String from);

        void onExchange(int id, int goldNum);

        void onRewardVideo(GetVoicePagingDlg getVoicePaggingDialog);
    }
}
