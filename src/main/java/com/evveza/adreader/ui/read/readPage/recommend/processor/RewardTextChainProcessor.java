/*
 * Decides whether an end-of-chapter text link may appear and which kind, then renders it and
 * handles its clicks. canShow runs a chain of eligibility checks, rolls a weighted random type
 * from the exposure ratios in ReadSettingManager's text-link list, and caches that type per
 * chapter in rolledTypes. updateView and applyTipStyle then read currentType to show either the
 * reward-video tip (type 4) or a styled text tip for the other types. Clicks go to onRewardClick,
 * which builds a reward video through createAd, or to onTextLinkClick, which opens a dialog or
 * posts a RewardEvent. currentType and skin are shared state, so canShow must run before
 * updateView, and applyTheme supplies the skin that later styling uses.
 */
package com.evveza.adreader.ui.read.readPage.recommend.processor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.lrz.coroutine.Dispatcher;
import com.evveza.ad.reader.view.RewardTipView;
import com.evveza.adreader.R;
import com.evveza.adreader.activity.ReadActivity;
import com.evveza.adreader.bean.read.CoinExcChangeBean;
import com.evveza.adreader.ui.read.CoinExcDialog;
import com.evveza.adreader.ui.read.IgnoreAdDialogFragment;
import com.evveza.common.YYLog;
import com.evveza.common.util.ScreenUtils;
import com.evveza.common.util.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import app.ad.core.AppContext;
import app.ad.core.AdController;
import ad.view.event.AdCallbacks;
import ad.view.event.AdToasts;
import ad.request.AdRequest;
import app.reader.bean.AdDailyLimit;
import ad.popup.AdConfig;
import app.reward.ad.RewardVideoAd2;
import ad.local.store.AdLocalStore;
import app.bookstore.exchange.ReadSettingManager;
import app.reader.chapterend.anchor.ChapterEndCard;
import core.app.read.stat.event.RewardEvent;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.reader.constants.DeviceInfo2;
import app.reader.core.view.ToastUtil2;
import app.ad.reward2.RewardToast;
import ad.manager.AdManager;
import app.cache.UserSettings;
import app.conf.SignConfig;
import app.conf.SignUtil;
import sdk.task.core.executor.AsyncExecutor;
import app.base.service.ServiceLocator;
import org.greenrobot.eventbus.EventBus;

public class RewardTextChainProcessor extends ChapterEndCard {
    /**
     * Margins and height are converted from dp once, at construction, through the application
     * context; canShow adds them (10 + 80 + 10 dp) and needs at least that much remaining page
     * height.
     */
    public final int topPadding = (int) ScreenUtils.dpToPx(AppContext.getContext(),10f);
    public final int bottomPadding = (int) ScreenUtils.dpToPx(AppContext.getContext(),10f);
    public final int contentHeight = (int) ScreenUtils.dpToPx(AppContext.getContext(),80f);
    private RewardTipView rewardTipView;
    private TextView tipTextView;
    private Random random = new Random();
    /**
     * Holds a moment 2000 ms after the last accepted click; a click is accepted only once the
     * current time has passed it.
     */
    private long lastClickTime = 0;
    /**
     * Written by canShow and read by updateView, applyTipStyle and onTextLinkClick.
     */
    private int currentType = 0;//当前文字链类型，0 表示未选中，4 为激励视频，5 为签到
    /**
     * Set by applyTheme; until then it is 0, which matches no branch in applyTipStyle, so only the
     * default background is applied.
     */
    private int skin;
    /**
     * Maps chapterId to the type rolled for it, so repeated canShow calls for the same chapter
     * keep the first roll instead of rolling again.
     */
    public HashMap<Integer, Integer> rolledTypes = new HashMap<>();


    private boolean isViewVisible(View view) {
        if (view == null) {
            return false;
        }
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns the first entry whose type matches; a null or empty list, or no match, gives null,
     * and updateView then draws nothing.
     */
    private CoinExcChangeBean.TextLinkBean findTextLink(int type) {
        List<CoinExcChangeBean.TextLinkBean> textLinkList = ReadSettingManager.getInstance().getCoinExcChangeBean().getTextLinkList();
        if (textLinkList != null && textLinkList.size() > 0) {
            for (CoinExcChangeBean.TextLinkBean coinBean : textLinkList) {
                if (coinBean != null && type == coinBean.getType()) {
                    return coinBean;
                }
            }
        }
        return null;
    }

    /**
     * Example: freeTime 3 gives now + 3 × 3,600,000 = now + 10,800,000 ms; freeTime 0 or below
     * falls back to today's end time from DeviceInfo2.
     */
    private long computeEndTime(AdDailyLimit adDailyLimitBean) {
        long endTime;
        int totalHour = adDailyLimitBean.freeTime;
        if (totalHour > 0) {
            endTime = System.currentTimeMillis() + totalHour * 60 * 60 *1000L;
        } else {
            endTime = DeviceInfo2.Companion.getTodayEndTime();
        }
        return endTime;
    }

    /**
     * Same rule as computeEndTime, but as a length: 3 hours gives 10,800,000 ms, and the fallback
     * is the time left until today's end.
     */
    private long computeDuration(AdDailyLimit adDailyLimitBean) {
        long duration;
        int totalHour = adDailyLimitBean.freeTime;
        if (totalHour > 0) {
            duration = (60 * 60 * 1000L) * totalHour;
        } else {
            duration = DeviceInfo2.Companion.getTodayEndTime() - System.currentTimeMillis();
        }
        return duration;
    }


    /**
     * The network check comes before the click window, so an offline tap only shows a toast and
     * does not start the 2-second window.
     */
    private void onRewardClick(View v) {
        if (!Util.Network.isConnected()) {
            ToastUtil2.show(rewardTipView.getContext(), "网络异常，请检查网络", Toast.LENGTH_SHORT);
            return;
        }
        // Example: a click accepted at time t sets lastClickTime to t + 2000, so any tap up to t +
        // 2000 is ignored.
        if (System.currentTimeMillis() > lastClickTime) {
            StatTracker.getInstance().report("12-17-1", "click", new HashMap<>());
            RewardVideoAd2 rewardVideoAd2 = createAd();
            // The clicked view's context is cast to Activity, so the tip view must live inside an
            // Activity.
            rewardVideoAd2.attachActivity((Activity) v.getContext());
            lastClickTime = System.currentTimeMillis() + 2000;
            // The extra report is sent only when AdLocalStore returns a record; the same check
            // gates the reports in onAdExposed and onReward.
            AdDailyLimit adDailyLimitBean = AdLocalStore.getFaultTolerantRecordValid();
            if (adDailyLimitBean != null) {
                StatTracker.getInstance().report("12-3-22", "click", new HashMap<>());
            }
        }
    }

    private void onTextLinkClick(CoinExcChangeBean.TextLinkBean textLinkBean, View v) {
        if (!Util.Network.isConnected()) {
            ToastUtil2.show(rewardTipView.getContext(), "网络异常，请检查网络", Toast.LENGTH_SHORT);
            return;
        }
        // Shares lastClickTime with onRewardClick, so a tap on either tip blocks both for 2
        // seconds.
        if (System.currentTimeMillis() > lastClickTime) {
            lastClickTime = System.currentTimeMillis() + 2000;
            // The root view's context is cast to ReadActivity to reach its fragment manager for
            // the dialogs below.
            ReadActivity activity = (ReadActivity) rootView.getContext();

            // Branches on the rolled currentType, not the bean's own type: types 1 and 2 open
            // CoinExcDialog with that type, type 3 opens IgnoreAdDialogFragment, and type 5
            // reports and posts RewardEvent(1). Any other type only uses up the click window.
            if (currentType == 1) {
                StatTracker.getInstance().report("12-51-1", "click", new HashMap<>());
                CoinExcDialog.newInstance(1, "12-51-1").show(activity.getSupportFragmentManager(), "dlg_coin_exc");
            } else if (currentType == 2) {
                StatTracker.getInstance().report("12-51-2", "click", new HashMap<>());
                CoinExcDialog.newInstance(2,"12-51-2").show(activity.getSupportFragmentManager(), "dlg_coin_exc");
            } else if (currentType == 3) {
                StatTracker.getInstance().report("12-51-3", "click", new HashMap<>());
                IgnoreAdDialogFragment.newInstance(3, 3).show(activity.getSupportFragmentManager(), "goldignoread");
            } else if (currentType == 5) {
                // The description is lowercased so "VIP" also matches: "vip" gives award 1, "免广告"
                // gives 2, anything else 0. A null or empty description adds no award key, and
                // only the id is reported.
                HashMap<String, String> ext = new HashMap<String, String>();
                String description = textLinkBean.getDescription();
                if (!TextUtils.isEmpty(description)) {
                    description = description.toLowerCase();
                    if (description.contains("vip")) {
                        ext.put("award", "1");
                    } else if (description.contains("免广告")) {
                        ext.put("award", "2");
                    } else {
                        ext.put("award", "0");
                    }
                }
                ext.put("id", ServiceLocator.INSTANCE.get(SignConfig.class).getCofId());
                StatTracker.getInstance().report("12-51-4", "click", StatTracker.getInstance().buildParams(0, "", ext));

                EventBus.getDefault().post(new RewardEvent(1));
            }
        }
    }

    /**
     * Moves the type-5 weight onto type 1 and sets type 5 to 0. Example: type 1 at 20 and type 5
     * at 30 become 50 and 0, and the total stays 100. Without a type-1 entry, type 5 is still
     * zeroed and its weight drops out of the total. With duplicate types, the last index of each
     * is used. A second call on the same entries adds nothing, because type 5 is already 0.
     */
    private void adjustExposeRatios(List<CoinExcChangeBean.TextLinkBean> oriList) {
        int qiandaoIndex = -1;
        int vipIndex = -1;
        for (int i = 0; i < oriList.size(); i++) {
            CoinExcChangeBean.TextLinkBean textLinkBean = oriList.get(i);
            if (textLinkBean.getType() == 5) {
                qiandaoIndex = i;
            } else if (textLinkBean.getType() == 1) {
                vipIndex = i;
            }
        }
        if (qiandaoIndex >= 0 && vipIndex >= 0) {
            if (oriList.get(qiandaoIndex).getExposeRatio() > 0) {
                int vipRatio = oriList.get(vipIndex).getExposeRatio();
                int qiandaoRatio = oriList.get(qiandaoIndex).getExposeRatio();
                oriList.get(vipIndex).setExposeRatio(vipRatio + qiandaoRatio);
            }
        }
        if (qiandaoIndex >= 0) {
            oriList.get(qiandaoIndex).setExposeRatio(0);
        }
    }

    /**
     * Nothing is styled before a type has been rolled. The default background is set first; only
     * skins 5 and 6 replace it with their own.
     */
    private void applyTipStyle() {
        if (currentType == 0) {
            return;
        }
        if (tipTextView != null) {
            tipTextView.setBackgroundResource(R.drawable.yyad_bg_text_tip);
            Drawable drawable = null;
            Drawable arrowDrawable = null;
            // Skins 5 and 6 use their own icon, arrow, text color and background sets. Skins 1, 2,
            // 3, 4, 7 and 8 share the default icons and differ only in arrow and text color. Any
            // other skin keeps just the default background.
            if (skin == 5) {
                if (currentType == 1) {
                    drawable = ResourcesCompat.getDrawable(tipTextView.getResources(), R.mipmap.icon_text_tip_ad_brown, null);
                } else if (currentType == 2) {
                    drawable = ResourcesCompat.getDrawable(tipTextView.getResources(), R.mipmap.icon_text_tip_vip_brown, null);
                } else if (currentType == 3) {
                    drawable = ResourcesCompat.getDrawable(tipTextView.getResources(), R.mipmap.icon_text_tip_coin_brown, null);
                } else if (currentType == 5) {
                    drawable = ResourcesCompat.getDrawable(tipTextView.getResources(), R.mipmap.icon_text_tip_sign_brown, null);
                }
                arrowDrawable = ResourcesCompat.getDrawable(tipTextView.getResources(), R.drawable.yyad_text_arrow_brown, null);
                tipTextView.setTextColor(tipTextView.getResources().getColor(R.color.color_B4A79F));
                tipTextView.setBackgroundResource(R.drawable.yyad_bg_text_tip_brown);
            } else if (skin == 6) {
                if (currentType == 1) {
                    drawable = ResourcesCompat.getDrawable(tipTextView.getResources(), R.mipmap.icon_text_tip_ad_night, null);
                } else if (currentType == 2) {
                    drawable = ResourcesCompat.getDrawable(tipTextView.getResources(), R.mipmap.icon_text_tip_vip_night, null);
                } else if (currentType == 3) {
                    drawable = ResourcesCompat.getDrawable(tipTextView.getResources(), R.mipmap.icon_text_tip_coin_night, null);
                } else if (currentType == 5) {
                    drawable = ResourcesCompat.getDrawable(tipTextView.getResources(), R.mipmap.icon_text_tip_sign_night, null);
                }
                arrowDrawable = ResourcesCompat.getDrawable(tipTextView.getResources(), R.drawable.yyad_text_arrow_night, null);
                tipTextView.setTextColor(tipTextView.getResources().getColor(R.color.color_444444));
                tipTextView.setBackgroundResource(R.drawable.yyad_bg_text_tip_night);
            } else if (skin == 2 || skin == 7) {
                if (currentType == 1) {
                    drawable = ResourcesCompat.getDrawable(tipTextView.getResources(), R.mipmap.icon_text_tip_ad, null);
                } else if (currentType == 2) {
                    drawable = ResourcesCompat.getDrawable(tipTextView.getResources(), R.mipmap.icon_text_tip_vip, null);
                } else if (currentType == 3) {
                    drawable = ResourcesCompat.getDrawable(tipTextView.getResources(), R.mipmap.icon_text_tip_coin, null);
                } else if (currentType == 5) {
                    drawable = ResourcesCompat.getDrawable(tipTextView.getResources(), R.mipmap.icon_text_tip_sign, null);
                }
                arrowDrawable = ResourcesCompat.getDrawable(tipTextView.getResources(), R.drawable.yyad_text_arrow, null);
                tipTextView.setTextColor(tipTextView.getResources().getColor(R.color.color_222222));
            } else if (skin == 4 || skin == 8) {
                if (currentType == 1) {
                    drawable = ResourcesCompat.getDrawable(tipTextView.getResources(), R.mipmap.icon_text_tip_ad, null);
                } else if (currentType == 2) {
                    drawable = ResourcesCompat.getDrawable(tipTextView.getResources(), R.mipmap.icon_text_tip_vip, null);
                } else if (currentType == 3) {
                    drawable = ResourcesCompat.getDrawable(tipTextView.getResources(), R.mipmap.icon_text_tip_coin, null);
                } else if (currentType == 5) {
                    drawable = ResourcesCompat.getDrawable(tipTextView.getResources(), R.mipmap.icon_text_tip_sign, null);
                }
                arrowDrawable = ResourcesCompat.getDrawable(tipTextView.getResources(), R.drawable.yyad_text_arrow_pink, null);
                tipTextView.setTextColor(tipTextView.getResources().getColor(R.color.color_4D1A23));
            } else if (skin == 1) {
                if (currentType == 1) {
                    drawable = ResourcesCompat.getDrawable(tipTextView.getResources(), R.mipmap.icon_text_tip_ad, null);
                } else if (currentType == 2) {
                    drawable = ResourcesCompat.getDrawable(tipTextView.getResources(), R.mipmap.icon_text_tip_vip, null);
                } else if (currentType == 3) {
                    drawable = ResourcesCompat.getDrawable(tipTextView.getResources(), R.mipmap.icon_text_tip_coin, null);
                } else if (currentType == 5) {
                    drawable = ResourcesCompat.getDrawable(tipTextView.getResources(), R.mipmap.icon_text_tip_sign, null);
                }
                arrowDrawable = ResourcesCompat.getDrawable(tipTextView.getResources(), R.drawable.yyad_text_arrow_green, null);
                tipTextView.setTextColor(tipTextView.getResources().getColor(R.color.color_262C1F));
            } else if (skin == 3) {
                if (currentType == 1) {
                    drawable = ResourcesCompat.getDrawable(tipTextView.getResources(), R.mipmap.icon_text_tip_ad, null);
                } else if (currentType == 2) {
                    drawable = ResourcesCompat.getDrawable(tipTextView.getResources(), R.mipmap.icon_text_tip_vip, null);
                } else if (currentType == 3) {
                    drawable = ResourcesCompat.getDrawable(tipTextView.getResources(), R.mipmap.icon_text_tip_coin, null);
                } else if (currentType == 5) {
                    drawable = ResourcesCompat.getDrawable(tipTextView.getResources(), R.mipmap.icon_text_tip_sign, null);
                }
                arrowDrawable = ResourcesCompat.getDrawable(tipTextView.getResources(), R.drawable.yyad_text_arrow_gray, null);
                tipTextView.setTextColor(tipTextView.getResources().getColor(R.color.color_222222));
            }
            // Icons change only when both drawables were resolved. For type 4, or for a skin not
            // listed, the previous compound drawables stay. Bounds come from the intrinsic size
            // because setCompoundDrawables draws with the bounds already set on each drawable.
            if (drawable != null && arrowDrawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight());
                tipTextView.setCompoundDrawables(drawable, null, arrowDrawable, null);
            }
        }
    }

    /**
     * Stores the same end time that computeEndTime would return at this moment, through
     * AdLocalStore.saveRewardVideoViewTime.
     */
    private void saveEndTime(AdDailyLimit adDailyLimitBean) {
        int totalHour = adDailyLimitBean.freeTime;
        if (totalHour > 0) {
            AdLocalStore.saveRewardVideoViewTime(System.currentTimeMillis() + (60 * 60 * 1000L) * totalHour);
        } else {
            AdLocalStore.saveRewardVideoViewTime(DeviceInfo2.Companion.getTodayEndTime());
        }
    }

    /**
     * Null entries are skipped; an empty list, or one whose weights are all zero, returns 0.
     */
    private int sumExposeRatio(List<CoinExcChangeBean.TextLinkBean> oriList){
        int sum = 0;
        for (CoinExcChangeBean.TextLinkBean textLinkBean : oriList) {
            if (textLinkBean != null) {
                sum += textLinkBean.getExposeRatio();
            }
        }
        return sum;
    }


    /**
     * Each call builds a new RewardVideoAd2 for site 14 with this chapter's book and chapter ids
     * and replaces rewardAd. The lifecycle methods below pause, resume and release whichever ad is
     * held there.
     */
    public RewardVideoAd2 createAd() {
        rewardAd = new RewardVideoAd2(14, this.chapter.bookId, this.chapter.chapterId, "");
        rewardAd.setLoadPolicy(2);
        rewardAd.setListener(new AdCallbacks() {
            @Override
            public void onAdReady(AdController ad) {
                AdToasts.onLoadResult(this, ad);
            }

            @Override
            public void onAdLoaded() {
                AdToasts.onSkip(this);
            }

            @Override
            public void onAdExposed() {
                AdDailyLimit adDailyLimitBean = AdLocalStore.getFaultTolerantRecordValid();
                if (adDailyLimitBean != null) {
                    StatTracker.getInstance().report("12-3-23", "show", new HashMap<>());
                }
            }

            @Override
            public void onReward(Context context, AdRequest slot) {
                // When a record is present, its duration and end time are reported and the end
                // time is saved; the reward toast is shown in every case.
                AdDailyLimit adDailyLimitBean = AdLocalStore.getFaultTolerantRecordValid();
                if (adDailyLimitBean != null) {
                    HashMap<String, String> ext = new HashMap<String, String>() {
                        {
                            put("duration", "" + computeDuration(adDailyLimitBean));
                            put("endTime", "" + computeEndTime(adDailyLimitBean));
                        }
                    };
                    StatTracker.getInstance().report("12-3-24", "show", StatTracker.getInstance().buildParams(0, "", ext));
                    saveEndTime(adDailyLimitBean);
                }
                RewardToast.showRewardToast();
            }

            @Override
            public void onAdClose(boolean earn, boolean duration) {
                AdToasts.showDurationToast(this, earn, duration);
                // Only an earned close goes further. The work runs on the main dispatcher because
                // it changes the activity's views: it removes the read-page ad and calls onResume
                // directly to refresh the page.
                if (earn) {
                    AsyncExecutor.execute(Dispatcher.MAIN, () -> {
                        ReadActivity activity = (ReadActivity) rootView.getContext();
                        if (null == activity) return;
                        activity.removeReadPageAd();
                        activity.onResume();
                    });
                }

            }

            @Override
            public void onError(int code, String message) {

            }
        });
        return rewardAd;
    }


    @Override
    public boolean canShow(ChapterEndCard.ChapterEndRef ref) {
        // Each global and chapter check returns false before the text-link list is read, so the
        // weighted roll happens only for eligible chapters. Each refusal logs its reason.
        if (AdManager.getInstance().isFeatureOn()) {
            YYLog.logD("reward_chain", "全局广告屏蔽打开,不满足展示条件，不展示");
            return false;
        }
        if (UserSettings.INSTANCE.getRunningMode() == 4) {
            return false;
        }
        if (chapter.adVip) {
            YYLog.logD("reward_chain", "用户是VIP，不展示");
            return false;
        }
        if (chapter.vipChapter) {
            YYLog.logD("reward_chain", "当前章节为付费章节，不展示");
            return false;
        }
        if (chapter.flipMode == 4) {
            YYLog.logD("reward_chain", "上下翻页模式，不展示");
            return false;
        }
        // Example: remainHeight must be at least the pixel value of 100 dp; anything less returns
        // false.
        if (chapter.remainHeight < getTopMargin() + getHeight() + getBottomMargin()) {
            YYLog.logD("reward_chain", "剩余高度不满足展示，剩余高度："+chapter.remainHeight+"  需要高度："+(getTopMargin() + getHeight() + getBottomMargin()));
            return false;
        }
        if (this.chapter.delayChapterAdLoadTime > System.currentTimeMillis()) {
            YYLog.logD("reward_chain", "未达到下次展示章末商业化的时间，不展示");
            return false;
        }
        if (!AppContext.isChapterEndAllowed(chapter.bookId, chapter.chapterId)) {
            return false;
        }
        // A null bean, a null list or an empty list all fall through to the final else, which logs
        // that no weight config exists.
        if (ReadSettingManager.getInstance().getCoinExcChangeBean() != null && ReadSettingManager.getInstance().getCoinExcChangeBean().getTextLinkList() != null && ReadSettingManager.getInstance().getCoinExcChangeBean().getTextLinkList().size() > 0) {
            List<CoinExcChangeBean.TextLinkBean> tmpList = ReadSettingManager.getInstance().getCoinExcChangeBean().getTextLinkList();
            // After the user has signed in today, the type-5 weight is moved to type 1 before the
            // sum, so the sign-in link cannot be rolled.
            if (SignUtil.hasSignedToday(UserSession.getCurrent())) {
                adjustExposeRatios(tmpList);
            }
            // All non-null entries are summed, so a list whose weights are all zero counts as zero
            // weight and nothing is shown.
            int totalRatio = sumExposeRatio(tmpList);
            if (totalRatio <= 0) {
                YYLog.logD("reward_chain", "总权重小于0，不展示");
                return false;
            }
            //计算当前最终type
            if (rolledTypes.containsKey(chapter.chapterId)){
                // A chapter that has already rolled reuses its type, so its text link does not
                // change when canShow runs again.
                currentType = rolledTypes.get(chapter.chapterId);
            }else {
                // Weighted roll over all entries: randomValue is in 1..totalRatio, and an
                // entry wins when prevRatios < randomValue <= prevRatios + its ratio. Example:
                // ratios 30 and 70 give 1..30 to the first entry and 31..100 to the second.
                int randomValue = random.nextInt(totalRatio) + 1;
                YYLog.logD("reward_chain", "当前随机值 --- " + randomValue);
                int prevRatios = 0;
                    // Null entries are skipped and add nothing to
                    // prevRatios, which keeps the ranges in step with sumExposeRatio.
                    for (int i = 0; i < tmpList.size(); i++) {
                        CoinExcChangeBean.TextLinkBean textLinkBean = tmpList.get(i);
                        if (textLinkBean != null) {
                            if (prevRatios < randomValue && (prevRatios + textLinkBean.getExposeRatio()) >= randomValue) {
                                currentType = textLinkBean.getType();
                                break;
                            } else {
                                prevRatios += textLinkBean.getExposeRatio();
                            }
                        }
                }
            }
            // Still 0 here means no entry's range held the random value and nothing had been
            // rolled before.
            if (currentType == 0) {
                YYLog.logD("reward_chain", "没有找到相应权重的数据，不展示");
                return false;
            }
            // Stores the chosen type, whether it was just rolled or came from the cache, for the
            // next canShow call on this chapter.
            rolledTypes.put(chapter.chapterId, currentType);
            YYLog.logD("reward_chain", "当前类型 --"+" "+currentType);
            // The reward-video type also needs an ad config on the chapter, a ready site 14,
            // remaining reward count, and a chapter at or past the configured start.
            if (currentType == 4) {
                if (chapter.adConfigEmpty) {
                    YYLog.logD("reward_chain", "没有广告配置，不展示");
                    return false;
                }
                if (!AdConfig.getInstance().isSiteReady(14)) {
                    YYLog.logD("reward_chain", "没有激励视频配置，不展示");
                    return false;
                }
                if (!AdConfig.getInstance().isRewardLimitOk(14)) {
                    YYLog.logD("reward_chain", "没有免广告剩余次数，不展示");
                    return false;
                }
                // Compares chapterId minus bookId with the configured chapter number; a smaller
                // difference refuses display.
                if (chapter.chapterId - chapter.bookId < chapter.chapterAdsCfg.getChapterNo()) {
                    YYLog.logD("reward_chain", "不满足起始章节，不展示");
                    return false;
                }
            }
        } else {
            YYLog.logD("reward_chain", "没有权重配置，不展示");
            return false;
        }
        YYLog.logD("reward_chain", "章末文字链满足展示条件。。。");
        return true;
    }

    @Override
    public void resetIfNewDay() {
        // Only hides a shown card; rolledTypes and currentType are left as they are.
        if (isShown()) hide();
    }

    @Override
    public int getTopMargin() {
        return topPadding;
    }

    @Override
    public int getHeight() {
        return contentHeight;
    }

    @Override
    public int getBottomMargin() {
        return bottomPadding;
    }

    @SuppressLint("InflateParams")
    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with no parent, so the container's layout params are not applied here; the
        // caller attaches the returned view.
        View view = inflater.inflate(R.layout.yyad_reward_tips_view, null);
        rewardTipView = view.findViewById(R.id.yyad_reward_tips);
        // Only the reward tip gets its listener here; the text tip gets a per-link listener in
        // updateView.
        rewardTipView.setOnClickListener(v -> {
            onRewardClick(v);
        });
        tipTextView = view.findViewById(R.id.tv_content);
        return view;
    }

    @Override
    public void onHide() {

    }

    @Override
    public void onStop() {
        super.onStop();
        // Each lifecycle forward below does nothing until createAd has stored an ad in rewardAd.
        if (null != rewardAd) rewardAd.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != rewardAd) rewardAd.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (null != rewardAd) rewardAd.onResume();
    }

    @Override
    public void onAttach() {
        super.onAttach();
        // Refreshes the reward tip each time the card is attached, once createView has run.
        if (null != rewardTipView) rewardTipView.refresh();
    }

    @Override
    public void updateView() {
        // Without a rolled type, or without a matching list entry, the view is left untouched.
        if (currentType == 0) {
            return;
        }
        CoinExcChangeBean.TextLinkBean textLinkBean = findTextLink(currentType);
        if (textLinkBean == null) {
            return;
        }
        // Type 4 shows only the reward tip and fills it with the minimum VIP and coin values from
        // the site-14 ad config.
        if (currentType == 4) {
            rewardTipView.setVisibility(View.VISIBLE);
            tipTextView.setVisibility(View.GONE);
            int coin = AdConfig.getInstance().getCoin(14);
            int minVip = AdConfig.getInstance().getMinVip(14);
            rewardTipView.setRewardInfo(minVip, coin);
            StatTracker.getInstance().report("12-17-1", "show", new HashMap<>());
        } else {
            // A sign-in link cached before the user signed in today is hidden entirely, and no
            // show event is reported.
            if (currentType == 5 && SignUtil.hasSignedToday(UserSession.getCurrent())) {
                rewardTipView.setVisibility(View.GONE);
                tipTextView.setVisibility(View.GONE);
                return;
            }
            rewardTipView.setVisibility(View.GONE);
            tipTextView.setVisibility(View.VISIBLE);
            rewardTipView.setVisibility(View.GONE);
            tipTextView.setVisibility(View.VISIBLE);
            // The listener captures this textLinkBean, so a click reports using the description
            // shown here.
            tipTextView.setText(textLinkBean.getDescription());
            tipTextView.setOnClickListener(v -> onTextLinkClick(textLinkBean, v));
            // Styling runs after the text is set and uses the skin last stored by applyTheme.
            applyTipStyle();
            if (currentType == 1) {
                StatTracker.getInstance().report("12-51-1", "show", new HashMap<>());
            } else if (currentType == 2) {
                StatTracker.getInstance().report("12-51-2", "show", new HashMap<>());
            } else if (currentType == 3) {
                StatTracker.getInstance().report("12-51-3", "show", new HashMap<>());
            } else if (currentType == 5) {
                HashMap<String, String> ext = new HashMap<String, String>();
                String description = textLinkBean.getDescription();
                if (!TextUtils.isEmpty(description)) {
                    description = description.toLowerCase();
                    if (description.contains("vip")) {
                        ext.put("award", "1");
                    } else if (description.contains("免广告")) {
                        ext.put("award", "2");
                    } else {
                        ext.put("award", "0");
                    }
                }
                ext.put("id", ServiceLocator.INSTANCE.get(SignConfig.class).getCofId());
                StatTracker.getInstance().report("12-51-4", "show", StatTracker.getInstance().buildParams(0, "", ext));
            }
        }
    }

    @Override
    public void applyTheme(int skin, int nightBg, int titleColor, boolean isNight) {
        // The skin is stored even before the view exists, so a later updateView styles with it;
        // restyling happens only after createView.
        this.skin = skin;
        if (rewardTipView != null) {
            // Color and night mode go to the reward tip only while it is visible, which updateView
            // arranges only for type 4.
            if (isViewVisible(rewardTipView)) {
                rewardTipView.setColor(nightBg);
                rewardTipView.setNight(isNight);
            }
            applyTipStyle();
        }
    }
}
