package com.evveza.adreader.view.dlg;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.adreader.bean.read.CoinExcChangeBean;
import com.evveza.adreader.view.dlg.base.BaseDialog;
import com.evveza.adreader.view.dlg.base.DialogCard;

import app.bookstore.exchange.ReadSettingManager;

/**
 * Downloading this book is for VIP members: the dialog offers membership, a reward video (when
 * the ad site can give one) and, where the coin exchange offers it, downloads for coins.
 */
public class RewardDownloadBookDlg extends BaseDialog {

    public static final String TAG = "RewardDownloadBookDlg";
    private static final String ARG_REWARD = "showReward";
    private static final String ARG_VIP = "showVip";

    public interface Listener {
        void onClickVipButton();

        void onClickCoinExc();

        void onClickRewardButton();

        void onClose();
    }

    private Listener listener;

    /**
     * @param showReward the reward-video way is offered
     * @param showVip    the membership way is offered
     */
    public static RewardDownloadBookDlg newInstance(boolean showReward, boolean showVip) {
        RewardDownloadBookDlg dialog = new RewardDownloadBookDlg();
        Bundle args = new Bundle();
        args.putBoolean(ARG_REWARD, showReward);
        args.putBoolean(ARG_VIP, showVip);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        LinearLayout card = DialogCard.create(inflater.getContext(), "下载本书", "离线下载为会员专享，开通会员即可下载全本");
        if (args.getBoolean(ARG_VIP, true)) {
            DialogCard.button(card, "开通会员", true, v -> {
                if (listener != null) {
                    listener.onClickVipButton();
                }
                dismissAllowingStateLoss();
            });
        }
        if (args.getBoolean(ARG_REWARD, false)) {
            DialogCard.button(card, "看视频免费下载", !args.getBoolean(ARG_VIP, true), v -> {
                if (listener != null) {
                    listener.onClickRewardButton();
                }
                dismissAllowingStateLoss();
            });
        }
        CoinExcChangeBean coinExchange = ReadSettingManager.getInstance().getCoinExchange();
        if (coinExchange != null && coinExchange.getOffLineDlPopupSw() == 1) {
            DialogCard.button(card, "金币兑换下载", false, v -> {
                if (listener != null) {
                    listener.onClickCoinExc();
                }
                dismissAllowingStateLoss();
            });
        }
        DialogCard.button(card, "关闭", false, v -> {
            if (listener != null) {
                listener.onClose();
            }
            dismissAllowingStateLoss();
        });
        return card;
    }
}
