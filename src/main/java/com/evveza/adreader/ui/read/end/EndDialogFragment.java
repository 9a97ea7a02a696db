package com.evveza.adreader.ui.read.end;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evveza.adreader.bean.read.VipEndDlgBean;
import com.evveza.adreader.service.api.ChapterApi;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.view.dlg.base.DialogCard;
import com.evveza.common.ui.base.BaseDialogFragment;

import java.util.HashMap;

import app.db.entity.StatTracker;
import app.reader.adapter.ReadPageAdAdapter;

/**
 * The VIP-ended dialog of the reader: the membership has run out (or the free stretch ended) and
 * the ads come back; renewing takes them away again. The bean comes as the argument under its
 * class name (DialogJob); the dialog always stands under the tag "endVipDialog", where the screen
 * looks for it after a purchase.
 */
public class EndDialogFragment extends BaseDialogFragment<Boolean> {

    public static final String TAG = "endVipDialog";

    private VipEndDlgBean bean;
    private ReadPageAdAdapter adAdapter;

    /** What the dialog does to the page's ads once the reader is a member again. */
    public void setAdAdapter(ReadPageAdAdapter adapter) {
        this.adAdapter = adapter;
    }

    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        super.show(manager, TAG);
    }

    @Override
    public void initIntentData() {
        Bundle args = getArguments();
        Object value = args == null ? null : args.getSerializable(VipEndDlgBean.class.getName());
        bean = value instanceof VipEndDlgBean ? (VipEndDlgBean) value : new VipEndDlgBean();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return DialogCard.create(inflater.getContext(), "会员已到期", "续费会员，继续免广告畅读");
    }

    @Override
    public void initView(View view) {
        LinearLayout card = (LinearLayout) view;
        DialogCard.button(card, "立即续费", true, v -> {
            report("click");
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // Only a purchase that went through removes the ads.
                ChapterApi.instance().startRechargeWebView(activity, 2, "续费会员", ActionUrl.URL_AD_VIP_WITH_CALLBACK, buyType -> {
                    if (adAdapter != null) {
                        adAdapter.removeAds();
                    }
                    dismissDialog();
                }, StatTracker.getInstance().appendTrace("", "12-80-3", String.valueOf(bean.getBookId())));
            }
        });
        DialogCard.button(card, "关闭", false, v -> dismissAllowingStateLoss(false));
        report("show");
    }

    public void dismissDialog() {
        dismissAllowingStateLoss(true);
    }

    private void report(String action) {
        HashMap<String, String> map = new HashMap<>();
        map.put("bookId", String.valueOf(bean == null ? 0 : bean.getBookId()));
        map.put("chapterId", String.valueOf(bean == null ? 0 : bean.getChapterId()));
        map.put("type", String.valueOf(bean == null ? 0 : bean.getDialogType()));
        StatTracker.getInstance().report("12-80-1", action, map);
    }
}
