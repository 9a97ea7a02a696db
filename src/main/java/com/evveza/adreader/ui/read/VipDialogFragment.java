package com.evveza.adreader.ui.read;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.evveza.adreader.activity.WebViewActivity;
import com.evveza.adreader.service.api.ChapterApi;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.view.dlg.base.BaseDialog;
import com.evveza.adreader.view.dlg.base.DialogCard;

import app.conf.SignUtil;
import app.db.entity.UserSession;
import app.pay.event.PayFlow;

/**
 * The VIP layer over the reading page: the VIP privileges page (url, on the app's server) and the
 * way to the VIP shop. A purchase answers through PayFlow (the host activity hears it when it is
 * a BuySucceedListener); the screen closes the layer after a purchase.
 */
public class VipDialogFragment extends BaseDialog {

    private static final String ARG_URL = "url";
    private static final String ARG_EXTRA = "extra";

    public static VipDialogFragment newInstance(String url, String extra) {
        VipDialogFragment dialog = new VipDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_EXTRA, extra);
        dialog.setArguments(args);
        return dialog;
    }

    private TextView signView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String extra = args.getString(ARG_EXTRA);
        LinearLayout card = DialogCard.create(inflater.getContext(), "会员特权", "");
        WebView webView = new WebView(inflater.getContext());
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(WebViewActivity.resolveUrl(args.getString(ARG_URL)));
        card.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DialogCard.dp(inflater.getContext(), 320)));
        signView = DialogCard.text(card, "", 13, android.graphics.Color.parseColor("#D9A441"));
        refreshSignState();
        DialogCard.button(card, "立即开通", true, v -> {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                PayFlow.BuySucceedListener host = activity instanceof PayFlow.BuySucceedListener
                        ? (PayFlow.BuySucceedListener) activity : null;
                ChapterApi.instance().startRechargeWebView(activity, 1, "购买会员", ActionUrl.URL_AD_VIP_WITH_CALLBACK, host, extra);
            }
        });
        DialogCard.button(card, "关闭", false, v -> close());
        return card;
    }

    public void close() {
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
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
