/*
 * Shows the chapter-end recommendation area and feeds a RecommendProcessManager with settings,
 * page events and server task configs. Setters and callbacks gather their values in one
 * ChapterEndParams object, which is handed to the manager before each task start and before each
 * show. requestChapterEndConfig fetches the task list, fixes the first task type and sends each
 * config to its setter on the UI thread. bind places the container below the page text, works out
 * the space left above the bottom menu and asks the manager to show. The view also takes over a
 * touch gesture once it drags more than 30 pixels along the scroll axis.
 */
package com.evveza.adreader.ui.read.readPage.paging;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evveza.adreader.R;
import com.evveza.adreader.activity.ReadActivity;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.bean.app.AppBasicInfo;
import com.evveza.adreader.bean.read.ChapterEndTaskCfg;
import com.evveza.adreader.model.ChapterEndCacheBook;
import com.evveza.adreader.service.api.ReadApi;
import com.evveza.adreader.ui.read.readPage.animation.PageAnimation;
import com.evveza.adreader.ui.read.readPage.recommend.RecommendProcessManager;
import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;
import com.evveza.common.database.DefaultKV;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;
import com.evveza.common.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import app.cache.UserSettings;
import app.ad.core.AppContext;
import app.base.common.config.recommend.EndRecommendConfig;
import ad.chapterend.config.ChapterEndAdLoader;
import app.reader.bean.ChapterReadState;
import app.reader.bean.ReadAdStrategyCfg;
import app.db.entity.DbAnnotations;
import app.db.entity.UserSession;
import app.reader.constants.DeviceInfo2;
import app.reader.constants.JsonUtils;
import app.reader.constants.ReaderConstants;
import chapterend.task.ChapterEndParams;

public class RecomView extends RelativeLayout {

    /**
     * Start point of the current gesture, recorded on ACTION_DOWN and used to measure drag
     * distance on later moves.
     */
    private float touchDownX, touchDownY;
    /**
     * While null, touch interception is off and bind uses the shorter bottom menu height.
     */
    public ScreenAdView.ConfigListener configListener;
    public ScreenAdView.TouchEventListener touchEventListener;

    public interface RecomListener {
        void onRecomAction();
    }

    private final LinearLayout recommendContainer;

    /**
     * Counts flips relative to the last reset; PRE flips lower it without a floor, so it can go
     * below zero.
     */
    private int pageIndex;
    private final int topMarginPx = (int) ScreenUtils.dpToPx(AppContext.getContext(), 10);
    /**
     * Read once when the view is built, so later changes to screen size are not reflected in
     * bind's height sums.
     */
    private final int screenHeight = ScreenUtils.getScreenHeight(AppContext.getContext());
    /**
     * Kept here as well as in chapterEndParams because bind writes it into the params again on
     * every call.
     */
    private long chapterDelayTime = 0;
    public ChapterEndParams chapterEndParams = new ChapterEndParams();
    public RecommendProcessManager processManager = new RecommendProcessManager();

    public RecomView(Context context) {
        this(context, null);
    }

    public RecomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.chapter_recom, this);
        // The manager gets host lifecycle callbacks only when the context is a LifecycleOwner.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(processManager);
        }
        recommendContainer = findViewById(R.id.ll_recommend_container);
    }

    /**
     * With a horizontal scroll, a touch down at x=200 that moves to x=235 gives 35 > 30, so the
     * gesture is taken from the children. In vertical mode only the Y distance counts.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (configListener == null) {
            return false;
        }
        float downX = ev.getX();
        float downY = ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                // True marks the touch as coming from this view rather than from ScreenAdView.
                touchEventListener.onTouch(ev, true);
                break;
            case MotionEvent.ACTION_MOVE:
                float downDis = configListener.isVerticalScroll() ? Math.abs(downY - touchDownY) : Math.abs(downX - touchDownX);
                if (downDis > 30) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * 请求章末任务配置列表
     */
    public void requestChapterEndConfig(Context context, int bookId) {
        String oldBookIdsStr = DeviceInfo2.getBookIds();
        // Current time in seconds; cached rows whose cacheTime is at or before now are deleted, so
        // cacheTime is an expiry in seconds.
        long diffTime = System.currentTimeMillis() / 1000;
        DbAnnotations.getInstance().delete(ChapterEndCacheBook.class.getSimpleName(), "cacheTime<=?", new String[]{String.valueOf(diffTime)});
        // Books shown at least this many times (2 unless stored otherwise) are added to the id
        // list sent with the request.
        int currentShowMaxCount = DefaultKV.getInstance(EvveZaApplication.getContext()).getValue("key_chapter_end_recommend_book_cache_date", 2);
        List<ChapterEndCacheBook> targetList = new ArrayList<>();
        DbAnnotations.getInstance().query(targetList, ChapterEndCacheBook.class, "currentShowCount>=?", new String[]{String.valueOf(currentShowMaxCount)}, "");
        if (targetList.size() > 0) {
            for (int i = 0; i < targetList.size(); i++) {
                // Appends each id with a comma, so a stored "12" plus cached books 34 and 56
                // becomes "12,34,56".
                oldBookIdsStr += "," + targetList.get(i).getBookId();
            }
        }
        ReadApi.instance().getChapterEndTaskConfig(context, bookId, oldBookIdsStr, new ApiListener() {
            @Override
            public void onResponse(ApiResponse apiResponse) {
                // A non-zero code or a failure leaves all configs and params as they were.
                if (apiResponse.getCode() != 0) {
                    return;
                }
                YYLog.logE("chapterEndTask", "readActivity 接口返回 配置 == " + apiResponse.getData());
                List<ChapterEndTaskCfg.DataBean> endTaskConfigList = (List<ChapterEndTaskCfg.DataBean>) JsonUtils.fromJson(apiResponse.getData(), new TypeToken<List<ChapterEndTaskCfg.DataBean>>() { }.getType());
                if (endTaskConfigList != null && endTaskConfigList.size() > 0) {
                    List<Integer> weightList = new ArrayList<>();
                    for (int i = 0; i < endTaskConfigList.size(); i++) {
                        ChapterEndTaskCfg.DataBean dataBean = endTaskConfigList.get(i);
                        if (dataBean == null) {
                            YYLog.logE("chapterEndTask", "readActivity 接口返回 配置为null == ");
                        } else {
                            // Records the task types in server order; null entries are skipped.
                            // setWeightList stores this list as the task type list.
                            weightList.add(dataBean.type);
                            // Only the first non-null entry can set the current type, since
                            // setCurrentType writes only while it is still -1. Server types [3, 1]
                            // give 3.
                            setCurrentType(dataBean.type);
                            // The setters run later on the UI thread, so setWeightList below may
                            // take effect before them.
                            YYHandler.getInstance().runOnUi(() -> dispatchConfig(dataBean));
                        }
                    }
                    setWeightList(weightList);
                }
            }

            @Override
            public void onFailure(int i, String s) {

            }

            // Unknown types reach none of the setters, but they are still in the type list and may
            // have become the current type.
            private void dispatchConfig(ChapterEndTaskCfg.DataBean dataBean) {
                if (dataBean.type == ReaderConstants.RECOMMEND_BOOK) {
                    setRecommendBookCfg(dataBean);
                } else if (dataBean.type == ReaderConstants.READ_TIME) {
                    setReadingTaskCfg(dataBean);
                }else if (dataBean.type == ReaderConstants.RECOMMEND_BANNER) {
                    setRecommendBannerCfg(dataBean);
                }
            }
        });
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void hideAd() {
        if (processManager != null) {
            processManager.hide();
        }
    }

    /**
     * 翻页时更新页码，类型为5时页码归零
     */
    public void onPageFlip(PageAnimation.Direction direct, int pageNum) {
        if (pageNum == 5) {
            pageIndex = 0;
        } else if (direct == PageAnimation.Direction.NEXT) {
            pageIndex ++;
        } else if (direct == PageAnimation.Direction.PRE) {
            pageIndex--;
        }
        processManager.onPageIndexChanged(pageIndex);
    }

    public void onScrollEnd() {
        if (processManager != null) {
            processManager.onScrollEnd();
        }
    }

    public void onPageChange() {
        if (processManager != null) {
            processManager.onPageChange();
        }
    }

    public void onTextEnd() {
        if (processManager != null) {
            processManager.onTextEnd();
        }
    }

    public void onReadStart(int readTime) {
        if (chapterEndParams != null) {
            chapterEndParams.setReadTime(readTime);
        }
        if (processManager != null) {
            processManager.onReadStart();
        }
    }

    /**
     * Exceptions are caught and printed, so a theme change never fails the caller.
     */
    public void applyTheme(int skin, int bgColor, int barBgColor, int textColor, boolean isNight) {
        try {
            if (chapterEndParams != null) {
                chapterEndParams.setSkin(skin)
                        .setBgColor(bgColor)
                        .setTextColor(textColor)
                        .setNight(isNight);
            }
            if (processManager != null) {
                processManager.applyTheme(skin, bgColor, textColor, isNight);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Works only when the running mode is 1; any exception inside is printed and the view shows
     * nothing new.
     */
    @SuppressLint({"SetTextI18n", "CutPasteId"})
    public void bind(int bookId, int chapterId, int topTextY, int pageCount, boolean isAdFree, boolean isVipChapter,
                          ChapterReadState deploy, EndRecommendConfig recommendBookCfg, int flipMode, boolean isOpenRefreshBookRecommend,
                          ChapterEndAdLoader chapterEnd) {
        try {
            if (UserSettings.INSTANCE.getRunningMode() != 1) {
                return;
            }
            // The bottom area is 34dp, or 74dp when scrollable. At 3x density on a 2000px screen:
            // 2000 - 222 = 1778. With topTextY 500 plus the 30px margin that gives 530, so
            // remainHeight is 1248.
            int menuBottomHeightPx = (int) ScreenUtils.dpToPx(AppContext.getContext(), 34);
            if (configListener != null && configListener.isScrollable()) {
                menuBottomHeightPx = (int) ScreenUtils.dpToPx(AppContext.getContext(), 74);
            }
            int showRecomHeight = screenHeight - menuBottomHeightPx;
            int paddingTop = topTextY + topMarginPx;//推荐UI距离顶部高度
            recommendContainer.setTranslationY(paddingTop);
            chapterEndParams.setBookId(bookId)
                    .setValidChapterNo(((ReadActivity) getContext()).getThisValidChapterNo())
                    .setChapterId(chapterId)
                    .setRemainHeight(showRecomHeight - paddingTop)
                    .setFlipMode(flipMode)
                    .setAdVip(isAdFree)
                    .setVipChapter(isVipChapter)
                    .setAdConfigEmpty(deploy == null)
                    .setDelayChapterAdLoadTime(chapterDelayTime)
                    .setChapterAdsCfg(deploy)
                    .setShowAnchorAd(chapterEnd != null && chapterEnd.isPendingChapter(chapterId));

            // The params must be set before show so the manager works from this chapter's values.
            processManager.setContext(chapterEndParams);
            processManager.show(recommendContainer, chapterEnd);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void setChapterDelayTime(long delayTime) {
        chapterDelayTime = delayTime;
        chapterEndParams.setDelayChapterAdLoadTime(delayTime);
    }

    public void setConfigListener(ScreenAdView.ConfigListener mConfigListener) {
        this.configListener = mConfigListener;
    }

    /**
     * The first value wins: once currentTaskType is no longer -1, later calls are ignored.
     */
    public void setCurrentType(int currentType) {
        if (chapterEndParams != null) {
            if (chapterEndParams.currentTaskType == -1) {
                chapterEndParams.currentTaskType = currentType;
                YYLog.logE("chapterEndTask", "设置当前任务类型 ：" + chapterEndParams.currentTaskType);
            }
        }
    }

    public void setReadTime(int readTime) {
        if (chapterEndParams != null) {
            chapterEndParams.setReadTime(readTime);
        }
    }

    /**
     * The type is always registered, but the task starts at once only if it is the chosen current
     * type. The banner and book setters below follow the same pattern.
     */
    public void setReadingTaskCfg(ChapterEndTaskCfg.DataBean dataBean) {
        if (chapterEndParams != null) {
            chapterEndParams.setReadingTaskCfg(dataBean);
            processManager.setContext(chapterEndParams);
            processManager.addTaskType(dataBean.type);
            if (dataBean.type == chapterEndParams.currentTaskType) {
                processManager.startTask(dataBean.type);
            }
            YYLog.logE("chapterEndTask", "后台配置的章末阅读时长任务配置：" + new Gson().toJson(dataBean));
        }
    }

    public void setRecommendBannerCfg(ChapterEndTaskCfg.DataBean dataBean) {
        if (chapterEndParams != null) {
            chapterEndParams.setBannerCfg(dataBean);
            processManager.setContext(chapterEndParams);
            processManager.addTaskType(dataBean.type);
            if (dataBean.type == chapterEndParams.currentTaskType) {
                processManager.startTask(dataBean.type);
            }
            YYLog.logE("chapterEndTask", "后台配置的章末banner推荐配置：" + new Gson().toJson(dataBean));
        }
    }

    public void setRecommendBookCfg(ChapterEndTaskCfg.DataBean dataBean) {
        if (chapterEndParams != null) {
            chapterEndParams.setRecommendBookCfg(dataBean);
            processManager.setContext(chapterEndParams);
            processManager.addTaskType(dataBean.type);
            if (dataBean.type == chapterEndParams.currentTaskType) {
                processManager.startTask(dataBean.type);
            }
            YYLog.logE("chapterEndTask", "后台配置的章末推书配置：" + new Gson().toJson(dataBean));
        }
    }

    public void setRedPacket(AppBasicInfo.BookRedPacketBean bookRedPacketCfg) {
        if (chapterEndParams != null) {
            chapterEndParams.setBookRedPacketCfg(bookRedPacketCfg);
        }
    }

    /** Today's read time from the server: the chapter-end read task counts on from it. */
    public void setDailyReadAge(int dailyReadAge) {
        if (chapterEndParams != null) {
            chapterEndParams.setReadTime(dailyReadAge);
        }
    }

    /** After a sign-in: the reader may now be a VIP, whose chapter ends carry no ads. */
    public void onLoginSuccess() {
        refreshVipState();
    }

    /** Back from the VIP shop: a purchase makes the chapter ends ad-free. */
    public void onRechargeBack() {
        refreshVipState();
    }

    /**
     * Becoming VIP hides the ads at once; losing VIP only clears the flag and does not show them
     * again.
     */
    private void refreshVipState() {
        boolean vip = UserSession.isVip();
        if (chapterEndParams != null) {
            chapterEndParams.setAdVip(vip);
        }
        if (vip) {
            hideAd();
        }
    }

    public void setTouchEventListener(ScreenAdView.TouchEventListener listener) {
        this.touchEventListener = listener;
    }

    public void setTrace(String trace) {
        chapterEndParams.setTrace(trace);
    }

    public void setWeightList(List<Integer> weightList) {
        if (chapterEndParams != null) {
            chapterEndParams.setTaskTypeList(weightList);
        }
    }

    public void setWithdrawCfg(ReadAdStrategyCfg cfg) {
        if (chapterEndParams != null) {
            chapterEndParams.setRewardWithDrawCfg(cfg);
        }
    }
}
