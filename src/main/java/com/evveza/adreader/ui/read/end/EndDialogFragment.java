package com.evveza.adreader.ui.read.end;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evveza.adreader.bean.read.VipEndDlgBean;
import com.evveza.adreader.service.api.ChapterApi;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.view.dlg.base.DialogCard;
import com.evveza.common.ui.base.BaseDialogFragment;
import com.evveza.common.util.Util;
import com.lrz.coroutine.Dispatcher;

import java.util.HashMap;

import ad.popup.AdConfig;
import ad.request.AdRequest;
import ad.view.event.AdCallbacks;
import app.ad.core.AppContext;
import app.db.entity.StatTracker;
import app.reader.adapter.ReadPageAdAdapter;
import app.reader.core.view.ToastUtil2;
import app.reward.ad.RewardVideoAd2;
import sdk.task.core.executor.AsyncExecutor;

/**
 * The end-of-period dialog of the reader: the membership (dialog type 2) or the free stretch won
 * by a video (type 1) has run out and the ads come back; site 78's video (which AdCacheManager
 * preloaded before offering the dialog) or renewing takes them away again. The bean comes as the
 * argument under its class name (DialogJob); the dialog always stands under the tag
 * "endVipDialog", where the screen looks for it after a purchase.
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
        String title = bean.getDialogType() == 2 ? "会员已到期" : "免广告时长已到期";
        return DialogCard.create(inflater.getContext(), title, "看视频或续费会员，继续免广告畅读");
    }

    @Override
    public void initView(View view) {
        LinearLayout card = (LinearLayout) view;
        DialogCard.button(card, "看视频免" + AdConfig.getInstance().getPeriod(78) + "分钟广告", true, v -> {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                showRewardVideo(activity);
            }
            dismissAllowingStateLoss(false);
        });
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

    /** Site 78's video; its reward (RewardVideoAd2) starts a new free stretch, which the toast tells. */
    private void showRewardVideo(FragmentActivity activity) {
        ReadPageAdAdapter adapter = adAdapter;
        RewardVideoAd2 rewardAd = new RewardVideoAd2(78, bean.getBookId(), bean.getChapterId(), "");
        rewardAd.setListener(new AdCallbacks() {
            @Override
            public void onReward(Context context, AdRequest slot) {
                AsyncExecutor.runOn(Dispatcher.MAIN, () -> {
                    String timeDesc = Util.Time.getTimeDesc(rewardAd.getRewardFreeTime());
                    ToastUtil2.show(AppContext.getAppContext(), String.format("观看成功，%s内阅读页免广告", timeDesc), Toast.LENGTH_SHORT);
                    if (adapter != null) {
                        adapter.removeAds();
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        rewardAd.load(activity);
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
