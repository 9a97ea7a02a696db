/*
 * Builds the dialog shown when listening to a book needs permission. It offers an open-VIP button,
 * a watch-video button for extra listening minutes and a close icon. Clicks check the network
 * where relevant, report a step to AdRewardTracker and record a StatTracker event, then forward to
 * ListenPermissionCallback. The steps are 2 on construction, 3 for VIP, 4 for video and 5 for
 * close. show() builds and displays the dialog and logs the "12-38-1" show event. Every dismissal
 * also unregisters the dialog from DialogManager.
 */
package app.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.evveza.adreader.R;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.bean.app.ReadSettingInfo;
import com.evveza.adreader.bean.read.CoinExcChangeBean;
import com.evveza.adreader.model.BookShelfItem;
import com.evveza.common.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.manager.AdManager;
import app.cache.UserSettings;
import app.db.entity.StatTracker;
import app.bookstore.exchange.ReadSettingManager;
import app.reader.constants.DialogManager;
import app.reader.constants.JsonUtils;
import app.reader.main.support.track.AdRewardTracker;
import app.reader.core.view.ToastUtil2;

public class ListenPermissionDialog extends Dialog {

    /**
     * Callbacks for the dialog's buttons; clickRewardVideo also receives the dialog itself and the
     * type passed to the constructor.
     */
    public interface ListenPermissionCallback {
        /**
         * 点击开通vip按钮
         */
        void clickOpenVipButton();

        /**
         * 点击激励视频按钮
         */
        void clickRewardVideo(ListenPermissionDialog dialog, int type);

        /**
         * 点击兑换按钮
         */
        void clickCoinExc();

        /**
         * 点击X按钮
         */
        void onClose();
    }

    private View dialogMask;
    /**
     * 看视频，获得x分钟
     */
    private TextView rewardVideoButton;
    /**
     * Starts at 0, so the first click always passes; each handled click moves it 2000 ms into the
     * future.
     */
    private long lastRewardClickTime;//激励视频按钮下次可点击的时间

    /**
     * mBook must be non-null, because its id, type and source are read here for the show report
     * and again in each click handler. type is only passed through to clickRewardVideo, while
     * rewardMinute fills the video button text and every report.
     */
    public ListenPermissionDialog(@NonNull Context context, BookShelfItem mBook, int type, int rewardMinute, boolean isVip,
                                  boolean isRewardVideo, final ListenPermissionCallback listenBookPermissionListener) {
        super(context, R.style.dialog);
        setContentView(getLayoutId());

        // Reports step 2 "show" as soon as the dialog is built, before show() displays it.
        AdRewardTracker.report(context, mBook.getBookId(), mBook.getBookType(), 2, "show", "" + rewardMinute, mBook.getSource());


        setCanceledOnTouchOutside(true);
        ImageView closeView = findViewById(com.galtedor.adsdk.R.id.iv_close);
        Button openVipButton = findViewById(com.evveza.ad.R.id.button);
        // isVip sets the VIP button's visibility once here, and nothing later in this class
        // changes it.
        openVipButton.setVisibility(isVip ? View.VISIBLE : View.GONE);
        rewardVideoButton = findViewById(R.id.tv_reward_video);
        // For example, rewardMinute 30 gives text saying to watch a video and get 30 minutes of
        // listening time.
        rewardVideoButton.setText("看视频，获得" + rewardMinute + "分钟听书时长");  // 激励视频文本替换
        dialogMask = findViewById(R.id.dialog_mask);
        // Sets the video button's initial visibility; it needs rewardVideoButton assigned above.
        updateRewardVideoVisibility(isRewardVideo);
        updateMaskVisibility(context);
        // The lambdas capture the constructor arguments, so each click reports with the same book
        // and minute count.
        closeView.setOnClickListener(v -> onCloseClick(listenBookPermissionListener, context, mBook, rewardMinute, v));
        openVipButton.setOnClickListener(view -> {
            // An offline click only shows a toast; no report, callback or stat event is sent.
            if (!Util.Network.isConnected()) {
                ToastUtil2.show(context, "网络异常，请检查网络", Toast.LENGTH_SHORT);
                return;
            }
            AdRewardTracker.report(context, mBook.getBookId(), mBook.getBookType(), 3, "click", "" + rewardMinute, mBook.getSource());
            if (listenBookPermissionListener != null) {
                listenBookPermissionListener.clickOpenVipButton();
            }
            Map<String, String> params = new HashMap<>();
            // Event "12-38-3" is recorded after the callback, with empty extra params passed
            // through buildParams.
            StatTracker.getInstance().track("12-38-3", "click", StatTracker.getInstance().buildParams(0, "", params));
        });
        rewardVideoButton.setOnClickListener(view ->
                onRewardVideoClick(context, mBook, rewardMinute, listenBookPermissionListener, type, view));

        TextView coinExcView = findViewById(R.id.tv_coin_exc);
        coinExcView.setVisibility(View.GONE);

        if ((openVipButton.getVisibility() == View.GONE && rewardVideoButton.getVisibility() == View.GONE)
                && coinExcView.getVisibility() == View.VISIBLE) {
            coinExcView.setVisibility(View.GONE);
            rewardVideoButton.setVisibility(View.VISIBLE);
            // 金币兑换
            CoinExcChangeBean.ExchangeListenBkBean listenBkBean = ReadSettingManager.getInstance().getCoinExcChangeBean().getExchangeListenBk();

            setupCoinExchange(context, listenBkBean, rewardVideoButton, listenBookPermissionListener);
        }

        // Stretches the dialog to full screen width and keeps its height to its content. getWindow
        // may return null, hence the check.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }

    private void updateMaskVisibility(Context context) {
        ReadSettingInfo info = ReadSettingManager.getInstance().getReadSettingInfo();
        if (info != null && info.isNight()) {
            dialogMask.setVisibility(View.VISIBLE);
        } else {
            dialogMask.setVisibility(View.GONE);
        }
    }

    /**
     * 激励视频按钮初始显示情况
     * @param isRewardVideo
     */
    private void updateRewardVideoVisibility(boolean isRewardVideo) {
        // The button shows only when all four conditions hold: the ad feature is off, the caller
        // passed isRewardVideo true, JsonUtils reports reward video enabled and the running mode
        // is not 4. For example, isRewardVideo true with running mode 4 hides it.
        int visibility = (!AdManager.getInstance().isFeatureOn() && isRewardVideo
                && JsonUtils.isRewardVideoEnabled() && UserSettings.INSTANCE.getRunningMode()!= 4 ) ? 1 : 0;
        rewardVideoButton.setVisibility(visibility == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * The callback runs before the step-5 report and the dismiss.
     */
    private void onCloseClick(ListenPermissionCallback listenBookPermissionListener, Context context, BookShelfItem mBook, int rewardMinute, View v) {
        if(listenBookPermissionListener != null) {
            listenBookPermissionListener.onClose();
        }
        AdRewardTracker.report(context, mBook.getBookId(), mBook.getBookType(), 5, "click", "" + rewardMinute, mBook.getSource());
        dismiss();
    }

    private void onRewardVideoClick(Context context, BookShelfItem mBook, int rewardMinute, ListenPermissionCallback listenBookPermissionListener, int type, View view) {
        if (!Util.Network.isConnected()) {
            ToastUtil2.show(context, "网络异常，请检查网络", Toast.LENGTH_SHORT);
            return;
        }
        // Throttles repeated taps: after a click handled at time T, taps up to T + 2000 ms are
        // ignored. For example, a tap at 10000 ms blocks further taps until after 12000 ms. The
        // network check runs first, so offline taps neither pass nor move the throttle.
        if (System.currentTimeMillis() > lastRewardClickTime) {
            AdRewardTracker.report(context, mBook.getBookId(), mBook.getBookType(), 4, "click", "" + rewardMinute, mBook.getSource());
            if (listenBookPermissionListener != null) {
                listenBookPermissionListener.clickRewardVideo(this, type);
            }
            // The window is set after the callback returns, so it counts from the end of the
            // callback.
            lastRewardClickTime = System.currentTimeMillis() + 2 * 1000;

            Map<String, String> params = new HashMap<>();
            StatTracker.getInstance().track("12-38-2", "click", StatTracker.getInstance().buildParams(0, "", params));
        }
    }

    /**
     * 设置兑换金币按钮的文案
     *
     * @param listenBkBean 听书兑换金币信息实体
     */
    private void setupCoinExchange(Context context, CoinExcChangeBean.ExchangeListenBkBean listenBkBean, TextView tvCoinExc,
                                   final ListenPermissionCallback listenBookPermissionListener) {
        List<CoinExcChangeBean.LevelListBean> levelList = new ArrayList<>();
        levelList.addAll(listenBkBean.getLevelList());
        Collections.sort(levelList, (left, right) -> left.getCoins() - right.getCoins());
        tvCoinExc.setText(getContext().getResources().getString(
                R.string.coin_exc_listen_time, levelList.get(0).getCoins() + "", levelList.get(0).getAmount() + ""));
        tvCoinExc.setVisibility(View.VISIBLE);

        tvCoinExc.setOnClickListener(view1 -> {
            if (!Util.Network.isConnected()) {
                ToastUtil2.show(context, "网络异常，请检查网络", Toast.LENGTH_SHORT);
                return;
            }
            if (listenBookPermissionListener != null) {
                listenBookPermissionListener.clickCoinExc();
            }
            Map<String, String> params = new HashMap<>();
            StatTracker.getInstance().track("12-38-6", "click", StatTracker.getInstance().buildParams(0, "", params));
        });


        Map<String, String> params = new HashMap<>();
        StatTracker.getInstance().track("12-38-5", "show", StatTracker.getInstance().buildParams(0, "", params));
    }

    /**
     * Builds the dialog, makes it cancelable and displays it, then records "12-38-1" and returns
     * the shown dialog.
     */
    public static ListenPermissionDialog show(@NonNull Context context, BookShelfItem mBook, int type, int rewardMinute, boolean isVip,
                                              boolean isRewardVideo, final ListenPermissionCallback messageDlgListener) {
        ListenPermissionDialog dialog = new ListenPermissionDialog(context, mBook, type, rewardMinute, isVip, isRewardVideo, messageDlgListener);
        dialog.setCancelable(true);
        dialog.show();

        Map<String, String> params = new HashMap<>();
        StatTracker.getInstance().track("12-38-1", "show", StatTracker.getInstance().buildParams(0, "", params));

        if (EvveZaApplication.playState == "iflyPlaying"){
            EvveZaApplication.playState = "iflyPause";
        }

        return dialog;
    }

    /**
     * The close icon, back key and outside touch all end here, so the dialog leaves DialogManager
     * on each of those paths.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        DialogManager.getInstance().remove(this);
    }

    public int getLayoutId() {
        return R.layout.get_listen_book_permission_dlg;
    }


}
