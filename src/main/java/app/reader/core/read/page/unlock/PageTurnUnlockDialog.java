package app.reader.core.read.page.unlock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.evveza.adreader.bean.read.CoinExcChangeBean;
import com.evveza.adreader.model.BookShelfItem;
import com.evveza.adreader.service.api.UserApi;

import java.util.List;

import ad.request.AdRequest;
import ad.view.event.AdRewardListener;
import app.ad.core.AdController;
import app.bookstore.exchange.ReadSettingManager;
import app.db.entity.UserSession;
import app.reader.core.view.ToastUtil2;
import app.reward.ad.RewardVideoAd2;

/**
 * Offers to turn on today's page turning without read ads: by opening VIP, by watching a reward
 * video to its end, or by exchanging coins for the first ad-free level of the read config (signed
 * in users only; others are asked to sign in). The outcome goes to the callback.
 */
public class PageTurnUnlockDialog {
    /** The reward video site of the reading page. */
    private static final int VIDEO_SITE = 14;

    public interface Callback {
        void clickOpenVipButton();

        void onVideoCompleted();

        void onCoinExcSuccess(String coinNum);

        void onLogin(String traceId);
    }

    private final Callback callback;
    private Activity activity;
    private BookShelfItem book;
    private AlertDialog dialog;
    private boolean adVisible;
    private boolean exchanging;

    public PageTurnUnlockDialog(Callback callback) {
        this.callback = callback;
    }

    /** The reading screen came back: the dialog acts for it from now on. */
    public void attach(Activity activity) {
        this.activity = activity;
    }

    public void show(Activity activity, BookShelfItem book) {
        this.activity = activity;
        this.book = book;
        if (isShowing() || activity == null || activity.isFinishing()) {
            return;
        }
        CoinExcChangeBean.LevelListBean level = firstLevel();
        dialog = new AlertDialog.Builder(activity)
                .setTitle("开启今日翻页")
                .setMessage(level == null ? "开通会员或观看视频后，今日阅读不再展示翻页广告"
                        : "开通会员、观看视频或用" + priceOf(level) + "金币兑换后，今日阅读不再展示翻页广告")
                .setPositiveButton("看视频开启", (d, w) -> watchVideo())
                .setNeutralButton("开通会员", (d, w) -> callback.clickOpenVipButton())
                .setNegativeButton(level == null ? "取消" : "金币兑换", (d, w) -> {
                    if (level != null) {
                        exchangeCoins(level);
                    }
                })
                .create();
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** Whether the reward video of the dialog is on screen. */
    public boolean isAdVisible() {
        return adVisible;
    }

    /** The user's state changed: a VIP needs no unlock, so the dialog goes. */
    public void refresh() {
        if (isShowing() && UserSession.isVip()) {
            dialog.dismiss();
        }
    }

    private static CoinExcChangeBean.LevelListBean firstLevel() {
        CoinExcChangeBean bean = ReadSettingManager.getInstance().getCoinExcChangeBean();
        if (bean == null || bean.getExchangeFreeAds() == null) {
            return null;
        }
        List<CoinExcChangeBean.LevelListBean> levels = bean.getExchangeFreeAds().getLevelList();
        return levels == null || levels.isEmpty() ? null : levels.get(0);
    }

    private static int priceOf(CoinExcChangeBean.LevelListBean level) {
        return level.getIsFirst() == 1 && level.getFirstCoins() > 0 ? level.getFirstCoins() : level.getCoins();
    }

    private void exchangeCoins(CoinExcChangeBean.LevelListBean level) {
        if (!UserSession.isLogin()) {
            callback.onLogin("12-41-6");
            return;
        }
        if (exchanging || activity == null) {
            return;
        }
        exchanging = true;
        Context context = activity.getApplicationContext();
        int price = priceOf(level);
        // Type 1 is the ad-free exchange.
        UserApi.instance().exchangeCoins(context, "1", String.valueOf(level.getId()), 1, (code, message) -> {
            exchanging = false;
            if (code == 0) {
                callback.onCoinExcSuccess(String.valueOf(price));
            } else {
                ToastUtil2.show(context, message == null ? "兑换失败" : String.valueOf(message), Toast.LENGTH_SHORT);
            }
        });
    }

    private void watchVideo() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int bookId = book == null ? 0 : book.getBookId();
        int chapterId = book == null ? 0 : book.getChapterIndex();
        adVisible = true;
        new RewardVideoAd2(VIDEO_SITE, bookId, chapterId, "").showAd(activity, new AdRewardListener() {
            private boolean rewarded;

            @Override
            public void onReward(Context act, AdRequest request) {
                rewarded = true;
            }

            @Override
            public void onAdClose(boolean reached, boolean manual) {
                adVisible = false;
                if (rewarded || reached) {
                    callback.onVideoCompleted();
                }
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdReady(AdController adController) {
            }

            @Override
            public void onAdExposed() {
            }

            @Override
            public void onError(int code, String msg) {
                adVisible = false;
                if (activity != null) {
                    ToastUtil2.show(activity, "休息一下再试", Toast.LENGTH_SHORT);
                }
            }
        });
    }
}
