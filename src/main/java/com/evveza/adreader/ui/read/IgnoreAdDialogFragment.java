package com.evveza.adreader.ui.read;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.evveza.adreader.service.api.ChapterApi;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.view.dlg.base.DialogCard;
import com.evveza.common.base.YYBottomSheetDialogFragment;

import java.util.HashMap;

import app.conf.SignUtil;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;

/**
 * The sheet offered when the reader closes a page ad: close just this one, watch a video for a
 * stretch without ads, exchange coins for VIP, or become a VIP member. The host activity is the
 * IgnoreAdListener that does each.
 */
public class IgnoreAdDialogFragment extends YYBottomSheetDialogFragment {

    private static final String ARG_AD_SITE = "adSite";
    private static final String ARG_FROM = "from";

    /** What the sheet asks of the reading screen. */
    public interface IgnoreAdListener {
        void onClickCloseAd(int adSite);

        void onClickVideoIgnoreAd(int adSite);

        void onClickExcVip(int adSite, String trace);

        void onBuyVipSucceed();
    }

    private IgnoreAdListener listener;

    /**
     * @param adSite the ad site whose ad is closed
     * @param from   where the sheet was opened (1 the ad's close button, 2 the ignore-ad link, 3 a text link)
     */
    public static IgnoreAdDialogFragment newInstance(int adSite, int from) {
        IgnoreAdDialogFragment fragment = new IgnoreAdDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_AD_SITE, adSite);
        args.putInt(ARG_FROM, from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof IgnoreAdListener) {
            listener = (IgnoreAdListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    private TextView signView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        final int adSite = args.getInt(ARG_AD_SITE);
        final int from = args.getInt(ARG_FROM);
        final String trace = StatTracker.getInstance().appendTrace("", "12-23-" + from, String.valueOf(adSite));
        LinearLayout card = DialogCard.create(inflater.getContext(), "关闭广告", "选择免广告方式");
        signView = DialogCard.text(card, "", 13, android.graphics.Color.parseColor("#D9A441"));
        refreshSignState();
        DialogCard.button(card, "看视频，一段时间内免广告", true, v -> {
            report("video", adSite, from);
            if (listener != null) {
                listener.onClickVideoIgnoreAd(adSite);
            }
            dismissAllowingStateLoss();
        });
        DialogCard.button(card, "金币兑换会员", false, v -> {
            report("coin", adSite, from);
            if (listener != null) {
                listener.onClickExcVip(adSite, trace);
            }
            dismissAllowingStateLoss();
        });
        DialogCard.button(card, "开通会员，畅读免广告", false, v -> {
            report("vip", adSite, from);
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // The purchase page answers through PayFlow; only a purchase that went through
                // counts as bought.
                ChapterApi.instance().startRechargeWebView(activity, 1, "购买会员", ActionUrl.URL_AD_VIP_WITH_CALLBACK,
                        buyType -> {
                            if (listener != null) {
                                listener.onBuyVipSucceed();
                            }
                        }, trace);
            }
            dismissAllowingStateLoss();
        });
        DialogCard.button(card, "仅关闭本次", false, v -> {
            report("close", adSite, from);
            if (listener != null) {
                listener.onClickCloseAd(adSite);
            }
            dismissAllowingStateLoss();
        });
        report("show", adSite, from);
        return card;
    }

    private void report(String action, int adSite, int from) {
        HashMap<String, String> map = new HashMap<>();
        map.put("adSite", String.valueOf(adSite));
        map.put("from", String.valueOf(from));
        map.put("button", action);
        StatTracker.getInstance().report("12-23-2", "show".equals(action) ? "show" : "click", map);
    }

    /** The sign-in line: signing in day after day earns VIP time. */
    public void refreshSignState() {
        if (signView == null) {
            return;
        }
        String uid = UserSession.getUserId();
        int days = SignUtil.getUserSignCount(uid);
        signView.setText(SignUtil.hasSignedToday(uid) ? "今日已签到，已连续签到" + days + "天" : "连续签到可领会员，今日还未签到");
    }
}
