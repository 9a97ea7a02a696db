/*
 * Shows a ranking screen: a header tab strip (MagicIndicator) above a ViewPager of ranking pages,
 * with loading, empty and no-network states, floating icons and a bottom tab ad. onViewCreated
 * reads the arguments, creates a RankListPresenter that hands itself back through setPresenter,
 * wires the pager adapter and page listener, and then calls loadData. The presenter answers
 * through onRankDataReceived or onLoadError; a good result is posted to the UI thread, where
 * onRankDataLoaded fills navItems and fragments, builds the navigator and attaches the adapter.
 * The lists navItems and fragments, selectedTabIndex, selectedNavName and titleViewMap are shared
 * by the tab clicks, the page listener and the exposure reporting.
 */
package com.evveza.adreader.ui.main.rankList.newversion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evveza.adreader.R;
import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.ui.main.rankList.newversion.item.BookRankListItemPageFragment;
import com.evveza.adreader.ui.main.welfare.view.WelfareShopFloatingView;
import com.evveza.adreader.view.NoScrollViewPager;
import com.evveza.adreader.view.YYImageView;
import com.evveza.common.ClickUtil;
import com.evveza.common.YYHandler;
import com.evveza.common.base.YYBasePageFragment;
import com.evveza.common.util.ScreenUtils;
import com.evveza.common.util.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import ad.view.reward.RewardVideoListener;
import app.ad.core.AdController;
import app.ad.handler.TabAdHandle;
import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.ui.state.RefreshListener;
import app.ui.state.StateHandler;
import app.main.reader.ui.page.rank.list.RankListContract;
import app.main.reader.ui.page.rank.list.RankListPresenter;
import app.rank.list.model.RankListData;
import app.rank.list.model.RankNavItem;
import app.rank.list.indicator.ScaleTitleView;
import app.reader.constants.DialogManager;
import app.reader.constants.JsonUtils;
import app.main.reader.util.PopupHelper;
import app.reader.manager.AppConfigHolder;
import app.reader.core.util.image.ImageLoader;
import app.reader.core.view.ToastUtil2;
import app.reader.main.widget.pager.ViewPagerHelper;

/**
 * 排行榜页面，使用MagicIndicator
 */

public class BookRankListNewFragment extends YYBasePageFragment implements RankListContract.RankView, View.OnClickListener {

    /**
     * Read from the "supportBack" argument; trackShow sends it as "1" when true and "2" when
     * false.
     */
    private boolean supportBack = false;
    //当前榜单所属分类
    private int classifyId;
    /**
     * Like classifyId, these are filled from the arguments in onViewCreated and passed unchanged
     * to presenter.load by loadData.
     */
    private int rankId;
    private int navType;
    private int navId;

    /**
     * When true, the shop floating view is refreshed and the bottom tab ad may be shown; otherwise
     * refreshBottomAd returns early.
     */
    public boolean inMainTab = false;

    /**
     * Set from the "is_second_fragment" argument. When true, the search button is hidden, swiping
     * between pages is turned off and updateFloatingIcon stops before showing the floating icon.
     */
    private boolean isSecondFragment;
    /**
     * Used as the page part of every trace. onViewCreated replaces it with buildTrace(source,
     * "30-2-9", "") when a non-empty "source" argument is given.
     */
    private String pageId = "30-2-9";

    public static boolean sEnabled = false;

    /**
     * Holds the adapter made by the most recent initNavigator call.
     */
    private CommonNavigatorAdapter navigatorAdapter = null;
    private MagicIndicator magicIndicator;
    private NoScrollViewPager viewPager;

    private YYImageView searchView;
    private ImageView loadingView;

    /**
     * Created once in initPagerAdapter. It reads fragments and navItems live, so it reflects
     * whatever those lists hold when it is queried.
     */
    private TabPagerAdapter pagerAdapter;
    private View noContentView;
    private View noNetView;

    //榜单导航title，从presenter获取
    private final List<RankNavItem> navItems = new ArrayList<>();

    //请求到的list的pageFragment
    private final List<BookRankListItemPageFragment> fragments = new ArrayList<>();


    //选中的tab选项，默认是0
    public int selectedTabIndex = 0;
    //加载完成以后的分类channelId 用于表明已经加载过了，和显示时间上报
    private int loadedChannelId = -1;
    //最后一次选择的排行榜
    private String selectedNavName;

    private RankListContract.Presenter presenter;

    /**
     * Filled by getTitleView, mapping each created title view to its item. The item's selected
     * flag stores the visibility last seen by checkExposure or reportVisibleRanks.
     */
    private Map<ScaleTitleView, RankNavItem> titleViewMap = new HashMap<>();

    /**
     * Scratch rectangle reused by every getLocalVisibleRect call, so the exposure loops allocate
     * nothing per title.
     */
    private Rect visibleRect = new Rect();

    private FrameLayout titleRoot;

    private StateHandler stateHandler;

    /**
     * showStartTime is recorded by setLoading(true). loadDuration is computed by setLoading(false)
     * and then read by the show*WhenLoaded methods to enforce a 500 ms minimum.
     */
    private long showStartTime;
    public long loadDuration;

    private ViewGroup floatingIconGroup;
    private YYImageView floatingIcon;
    /**
     * floatingIconLoaded becomes true once updateFloatingIcon has shown the icon, which lets
     * refreshBottomAd go ahead. floatingIconClosed is set by the close button and keeps the icon
     * from being shown again.
     */
    private boolean floatingIconLoaded;
    private boolean floatingIconClosed;

    public FrameLayout bottomAdContainer;

    public WelfareShopFloatingView shopFloatingView;

    /**
     * Created lazily on the first refreshBottomAd call that passes the early returns.
     */
    public TabAdHandle tabAdHandle = null;

    /**
     * Given to every page fragment after binding, so a refresh inside a page also refreshes the
     * shop view and the bottom ad.
     */
    public RefreshListener refreshListener = () -> BookRankListNewFragment.this.onRefreshRequested();

    /**
     * Applies the light status bar only while the fragment is shown. It starts the state handler
     * only for a logged-in user, when the handler is not already active and PopupHelper allows it
     * for the hosting BaseActivity.
     */
    private void applyStatusBar() {
        if (getActivity() == null) {
            return;
        }
        if (!isHidden()) {
            Util.App.setStatusBarLightMode(getActivity(), true);
        }
        if (!isHidden() && UserSession.isLogin() && stateHandler != null && !stateHandler.isActive()) {
            if (PopupHelper.canShow((BaseActivity) getActivity(), 2)) {
                stateHandler.onStart();
            }
        }
    }

    /**
     * Loads the floating ad image early when the config has one. The icon group itself becomes
     * visible only later, in updateFloatingIcon.
     */
    private void initFloatingIcons() {        // 浮动广告icon
        shopFloatingView = mRootView.findViewById(R.id.ranking_shop_floating_icon_group);
        if (inMainTab) {  // 主Tab下的排行榜才显示
            shopFloatingView.refresh();
        }

        floatingIconGroup = mRootView.findViewById(R.id.book_rank_floating_icon_group);
        floatingIcon = mRootView.findViewById(R.id.book_rank_floating_icon);
        // Exposure tracking for the icon and for its close button uses separate event ids.
        floatingIcon.bindExposure("30-7-1", 2, "", new HashMap<>());
        if (AppConfigHolder.getInstance().config != null && AppConfigHolder.getInstance().config.floatingAd != null) {
            ImageLoader.loadUrl(getActivity(), AppConfigHolder.getInstance().config.floatingAd.imageUrl, floatingIcon);
        }
        floatingIcon.setOnClickListener(this::onFloatingIconClick);

        YYImageView close = mRootView.findViewById(R.id.book_rank_floating_close);
        close.bindExposure("30-7-2", 2, "", new HashMap<>());
        close.setOnClickListener(v -> onFloatingCloseClick(close, v));
    }

    /**
     * Runs on the UI thread after onRankDataReceived has checked that the data is valid. When
     * topList has exactly one or two entries, each non-empty categoryName is cut to its first
     * character; for example "Romance" becomes "R". Lists of three or more entries are left as
     * they are.
     */
    private void onRankDataLoaded(RankListData bean) {
        setLoading(false);
        if (bean.topList.size() == 1) {
            if (bean.topList.get(0).classify != null && !TextUtils.isEmpty(bean.topList.get(0).classify.categoryName))
                bean.topList.get(0).classify.categoryName = bean.topList.get(0).classify.categoryName.substring(0, 1);
        } else if (bean.topList.size() == 2) {
            if (bean.topList.get(0).classify != null && !TextUtils.isEmpty(bean.topList.get(0).classify.categoryName))
                bean.topList.get(0).classify.categoryName = bean.topList.get(0).classify.categoryName.substring(0, 1);
            if (bean.topList.get(1).classify != null && !TextUtils.isEmpty(bean.topList.get(1).classify.categoryName))
                bean.topList.get(1).classify.categoryName = bean.topList.get(1).classify.categoryName.substring(0, 1);
        }

        // Nav items are built before onDataLoaded is called. A null result is handled as a load
        // error, which shows the no-network state.
        List<RankNavItem> navs = presenter.buildNavItems(bean);

        presenter.onDataLoaded(bean);
        if (navs == null) {
            onLoadError(0, "");
            return;
        }
        // The list is cleared and refilled in place rather than replaced, because the navigator
        // and pager adapter callbacks hold references to this same list.
        navItems.clear();
        navItems.addAll(navs);
        String trace = StatTracker.getInstance().buildTrace("", pageId, "" + presenter.getChannelId());
        // 绑定数据到页面
        presenter.bindPages(fragments, navs, trace);
        for (BookRankListItemPageFragment pageFragment : fragments) {
            pageFragment.setRefreshListener(refreshListener);
        }
        // Delays the list by whatever remains of the 500 ms loading minimum.
        showListWhenLoaded();
        initNavigator(navs);
        // Only the initially selected page receives bean.bookList directly. Other pages get their
        // data later through refreshData in applySelectedTab.
        BookRankListItemPageFragment firstFragment = fragments.get(presenter.getSelectedIndex());
        selectedNavName = navItems.get(presenter.getSelectedIndex()).displayName;
        firstFragment.loadBooks(bean.bookList);
        // The adapter is set after the navigator is built. setDefaultItem, onPageSelected on the
        // indicator and a non-animated setCurrentItem all move the pager and the tab strip to the
        // same starting page.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setDefaultItem(presenter.getSelectedIndex());
        magicIndicator.onPageSelected(presenter.getSelectedIndex());
        viewPager.setCurrentItem(presenter.getSelectedIndex(), false);
        selectedTabIndex = presenter.getSelectedIndex();
        // 单次操作吧
        if (loadedChannelId == -1) {
            loadedChannelId = presenter.getChannelId();
            trackShow();
            reportVisibleRanksDelayed();
        }
    }

    /**
     * Invoked through refreshListener by the page fragments.
     */
    private void onRefreshRequested() {
        if (inMainTab) {
            shopFloatingView.refresh(); // 手机屏幕悬浮按钮
        }

        refreshBottomAd();
    }

    /**
     * 手动刷新上报切换指示器时候的展现
     */

    private void reportVisibleRanks() {
        String trace = StatTracker.getInstance().buildTrace("", pageId, "" + presenter.getChannelId());
        for (Map.Entry<ScaleTitleView, RankNavItem> entry : titleViewMap.entrySet()) {
            boolean isVisible = entry.getKey().getLocalVisibleRect(visibleRect);
            RankNavItem item = entry.getValue();
            String name = item.displayName;
            int rankId = item.itemId;
            item.selected = isVisible;
            if (isVisible && !TextUtils.isEmpty(selectedNavName)) {
                boolean isSelectedByIndex = selectedNavName.equals(name);
                trackRankExpose(rankId, isSelectedByIndex, trace);
            }
        }
    }

    /**
     * These wrappers serve as method references for postDelayed in the show*WhenLoaded methods.
     */
    private void runShowListView() {
        showListView();
    }

    private void runShowNoContent() {
        showNoContent();
    }

    private void runShowNoNet() {
        showNoNet();
    }

    /**
     * Each of these three methods leaves exactly one of noContentView, noNetView and viewPager
     * visible.
     */
    private void showNoContent() {
        noContentView.setVisibility(View.VISIBLE);
        noNetView.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
    }

    private void showNoNet() {
        noNetView.setVisibility(View.VISIBLE);
        noContentView.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
    }

    private void showListView() {
        noContentView.setVisibility(View.GONE);
        noNetView.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
    }

    /**
     * Returns early while a configured floating ad icon has not been shown yet, outside the main
     * tab, or without an activity. The ad handle and its listener are created once. After that,
     * the container is hidden whenever the floating icon is visible or the user is VIP; otherwise
     * it is shown and the activity is attached.
     */
    private void refreshBottomAd() {
        // 浮窗icon未加载时不展示底部广告
        if (AppConfigHolder.getInstance().config != null && AppConfigHolder.getInstance().config.floatingAd != null
                && !floatingIconLoaded) {
            return;
        }
        if (!inMainTab) {
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (tabAdHandle == null) {
            bottomAdContainer = mRootView.findViewById(R.id.fragment_rank_bottom_icon_ad);
            tabAdHandle = new TabAdHandle(4);
            tabAdHandle.setListener(new RewardVideoListener() {
                @Override
                public boolean hasReward() {
                    // Reports a reward as available only while the fragment is shown, visible and
                    // not paused (isPause comes from the base class).
                    if (isHidden() || !isVisible() || isPause) {
                        return false;
                    } else {
                        return true;
                    }
                }

                @Override
                public void onAdClose() {
                    bottomAdContainer.removeAllViews();
                }

                @Override
                public ViewGroup getContainer() {
                    return bottomAdContainer;
                }

                @Override
                public void onAdLoaded() {
                    // Hides the container again if the floating icon became visible or the user is
                    // VIP after the load started.
                    if (floatingIconGroup.getVisibility() == View.VISIBLE || UserSession.isVip()) {
                        bottomAdContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAdExposed() {
                }

                @Override
                public void onError(int code, String message) {
                }

                @Override
                public void onReward() {
                }

                @Override
                public void onAdReady(AdController response) {
                }

                @Override
                public void onRewardPrepared() {
                }
            });
        }

        if (floatingIconGroup.getVisibility() == View.VISIBLE || UserSession.isVip()) {
            bottomAdContainer.setVisibility(View.GONE);
        } else {
            bottomAdContainer.setVisibility(View.VISIBLE);
            tabAdHandle.attachActivity(activity);
        }
    }


    /**
     * The bundle keys written here are the ones onViewCreated reads back.
     */
    public static BookRankListNewFragment newInstance(boolean supportBack, int classify, int rankId, int navType, int navId, String source, String tabName) {
        BookRankListNewFragment fragment = new BookRankListNewFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("supportBack", supportBack);
        bundle.putInt("classifyID", classify);
        bundle.putInt("rankId", rankId);
        bundle.putInt("navType", navType);
        bundle.putInt("navId", navId);
        bundle.putString("source", source);
        bundle.putString("title", tabName);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Only "is_second_fragment" and "source" are set, so onViewCreated reads the int arguments as
     * 0 and supportBack as false, which are the Bundle defaults.
     */
    public static BookRankListNewFragment newSecondInstance(boolean isSecondFragment, String source) {
        BookRankListNewFragment fragment = new BookRankListNewFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_second_fragment", isSecondFragment);
        bundle.putString("source", source);
        fragment.setArguments(bundle);
        return fragment;
    }


    //分类，用于上报
    private void trackShow() {
        if (loadedChannelId == -1 || isHidden() || fragments.size() == 0 || presenter == null) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("channelId", presenter.getChannelId() + "");
        param.put("type", fragments.get(selectedTabIndex).getType());
        if (supportBack) {
            param.put("supportBack", "1");
        } else {
            param.put("supportBack", "2");
        }
        StatTracker.getInstance().track("30-2-9", "show", StatTracker.getInstance().buildParams(0, "", param));
    }


    /**
     * Waits 500 ms on the indicator's queue, so visibility is measured after the newly set
     * navigator has had time to lay out its titles.
     */
    private void reportVisibleRanksDelayed() {
        magicIndicator.postDelayed(this::reportVisibleRanks, 500);
    }

    private void setClickListeners() {
        searchView.setOnClickListener(this);
        noContentView.setOnClickListener(this);
        noNetView.setOnClickListener(this);
    }

    /**
     * Each call re-reports the icon's exposure, and for ad type 1 it also tracks "30-12-2" with
     * pos 4. Only the first call that gets this far loads the image, shows the group and sets
     * floatingIconLoaded. onResume calls this before refreshBottomAd, so the bottom ad then sees
     * the icon as visible and stays hidden.
     */
    private void updateFloatingIcon() {
        if (!isHidden() && inMainTab) {
            shopFloatingView.refresh();
        }

        if (isHidden() || AppConfigHolder.getInstance().config == null
                || AppConfigHolder.getInstance().config.floatingAd == null
                || getActivity() == null
                || floatingIconClosed) {
            return;
        }
        if (isSecondFragment) return; // 二级榜单页不展示浮窗icon
        floatingIcon.reportShow();

        if (AppConfigHolder.getInstance().config.floatingAd.type == 1) {
            HashMap<String, String> param = new HashMap<>();
            param.put("pos", "4");
            StatTracker.getInstance().track("30-12-2", "show", StatTracker.getInstance().buildParams(0, "", param));
        }


        if (!floatingIconLoaded) {
            ImageLoader.loadUrl(getActivity(), AppConfigHolder.getInstance().config.floatingAd.imageUrl, floatingIcon);
            floatingIconGroup.setVisibility(View.VISIBLE);
            floatingIconLoaded = true;
        }
    }

    /**
     * Gives the pager time to settle after a page change before visibility is checked.
     */
    private void scheduleCheckExposure() {
        magicIndicator.postDelayed(BookRankListNewFragment.this::checkExposure, 500);
    }

    /**
     * Enforces the same 500 ms minimum that setLoading uses. For example, with loadDuration 200
     * the list appears after 300 ms, at the moment the loading image is hidden.
     */
    private void showListWhenLoaded() {
        if (loadDuration > 500) {
            showListView();
        } else {
            noNetView.postDelayed(this::runShowListView, 500 - loadDuration);
        }
    }

    /**
     * A value of -1 keeps the current index; any other value also moves the pager. The neighbours
     * are clamped to the list bounds: with 4 pages and index 3, ri is 3 and left is 2; with index
     * 0, left is 0 and ri is 1. Callers check that fragments is non-empty, because otherwise ri
     * would be -1.
     */
    private void applySelectedTab(boolean onSlidingScroll, int newSelectedTabIndex) {
        if (newSelectedTabIndex != -1) {
            selectedTabIndex = newSelectedTabIndex;
            if (viewPager != null) {
                viewPager.setCurrentItem(newSelectedTabIndex);
            }
        }
        int ri = selectedTabIndex + 1 <= fragments.size() - 1 ? selectedTabIndex + 1 : fragments.size() - 1;
        int left = selectedTabIndex - 1 >= 0 ? selectedTabIndex - 1 : 0;
        // The selected page refreshes only when onSlidingScroll is true, while both neighbours
        // always refresh, so a swipe finds them already loaded.
        if (onSlidingScroll) fragments.get(selectedTabIndex).refreshData(); //可见的榜单更新数据
        fragments.get(ri).refreshData();
        fragments.get(left).refreshData();
    }

    /**
     * Uses the same 500 ms minimum as showListWhenLoaded, delaying the empty state by the
     * remaining time.
     */
    private void showNoContentWhenLoaded() {
        if (loadDuration > 500) {
            showNoContent();
        } else {
            noNetView.postDelayed(this::runShowNoContent, 500 - loadDuration);
        }
    }

    /**
     * Uses the same 500 ms minimum, so the no-network view never appears before the loading image
     * is hidden.
     */
    private void showNoNetWhenLoaded() {
        if (loadDuration > 500) {
            showNoNet();
        } else {
            noNetView.postDelayed(this::runShowNoNet, 500 - loadDuration);
        }
    }

    /**
     * Acts only on titles whose visibility differs from the selected flag recorded last time. A
     * title that becomes visible is reported when a nav name is selected; a title that becomes
     * hidden only has its flag updated, so a title is reported again only after it has left and
     * re-entered the view.
     */
    private void checkExposure() {
        Iterator<Map.Entry<ScaleTitleView, RankNavItem>> iterator = titleViewMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<ScaleTitleView, RankNavItem> entity = iterator.next();
            RankNavItem next = entity.getValue();
            boolean isVisible = entity.getKey().getLocalVisibleRect(visibleRect);
            boolean lastIsSelected = next.selected;
            if (isVisible == lastIsSelected) {
                continue;
            }
            next.selected = isVisible;
            if (isVisible && selectedNavName != null) {
                String navName = next.displayName;
                int rankId = next.itemId;
                String trace = StatTracker.getInstance().buildTrace("", pageId, "" + presenter.getChannelId());
                boolean isSelectedByIndex = selectedNavName.equals(navName);
                trackRankExpose(rankId, isSelectedByIndex, trace);
            }
        }
    }

    /**
     * Delayed target of setLoading, used when loading finished in under 500 ms.
     */
    private void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * For floating ads of type 1 a click does nothing. For other types it opens the configured
     * jumpUrl with the icon's trace.
     */
    private void onFloatingIconClick(View v) {
        if (getActivity() == null || AppConfigHolder.getInstance().config == null || AppConfigHolder.getInstance().config.floatingAd == null) {
            return;
        }
        String trace = floatingIcon.getTrace();
        if (AppConfigHolder.getInstance().config.floatingAd.type != 1) {
            JsonUtils.openUrl(getActivity(), AppConfigHolder.getInstance().config.floatingAd.jumpUrl, "", trace);
        }

    }

    /**
     * The closed flag keeps updateFloatingIcon from making the icon visible again for the life of
     * this fragment.
     */
    private void onFloatingCloseClick(YYImageView close, View v) {
        floatingIconClosed = true;
        close.getTrace();
        floatingIconGroup.setVisibility(View.GONE);
    }

    /**
     * Runs on the UI thread, posted there by onLoadError.
     */
    private void onLoadFailedUi() {
        setLoading(false);
        showNoNetWhenLoaded();
    }

    /**
     * Sends "44-2-1" with the channel, the rank id and isSelected as "1" or "0". The rank id and
     * trace are also passed to buildParams.
     */
    public void trackRankExpose(int rankId, boolean isSelectedByIndex, String trace) {
        HashMap<String, String> map = new HashMap<>();
        map.put("channelId", presenter.getChannelId() + "");
        map.put("rankId", rankId + "");
        if (isSelectedByIndex) {
            map.put("isSelected", "1");//是否被选中
        } else {
            map.put("isSelected", "0");
        }
        StatTracker.getInstance().track("44-2-1", "show", StatTracker.getInstance().buildParams(rankId, trace, map));
    }

    //刷新当前选中的榜单页
    public void refreshCurrentPage() {
        if (fragments.size() > 0)
            fragments.get(selectedTabIndex).refreshPageItemFragment();
    }

    //回到当前榜单页顶部
    public void scrollToTop() {
        if (fragments.size() > 0)
            fragments.get(selectedTabIndex).scrollToTop();
    }

    /**
     * Used by applyStatusBar, which starts it when conditions allow.
     */
    public void setStateHandler(StateHandler listener) {
        this.stateHandler = listener;
    }

    public void setInMainTab(boolean inMainTab) {
        this.inMainTab = inMainTab;
    }

    /**
     * Must be set before loadData runs, since loadData calls the presenter without a null check;
     * onViewCreated creates the presenter first for this reason.
     */
    @Override
    public void setPresenter(RankListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Every page is reset and given a fresh trace. Then the selected page and its neighbours are
     * refreshed, and for a classify switch the selected page also gets onTabShow("show").
     */
    @Override
    public void onClassifyChanged(boolean isClassifySwitch, int newSelectedTabIndex) {
        if (fragments.isEmpty()) return;
        String trace = StatTracker.getInstance().buildTrace("", pageId, "" + presenter.getChannelId());
        for (BookRankListItemPageFragment pageFragment : fragments) {
            pageFragment.resetState();
            pageFragment.updateTrace(trace);
        }

        applySelectedTab(true, newSelectedTabIndex);
        if (isClassifySwitch) {
            fragments.get(selectedTabIndex).onTabShow("show");
        }
    }

    /**
     * Calls are ignored until loadingView exists, and loadDuration is not updated then. For
     * example, starting at 1000 and ending at 1150 gives 150, so the image hides after a further
     * 350 ms. Values over 500 hide it at once.
     */
    public void setLoading(boolean loading) {
        if (loadingView != null) {
            if (loading) {
                showStartTime = SystemClock.currentThreadTimeMillis();
                loadingView.setVisibility(View.VISIBLE);
            } else {
                loadDuration = SystemClock.currentThreadTimeMillis() - showStartTime;
                if (loadDuration > 500) {
                    loadingView.setVisibility(View.GONE);
                } else {
                    loadingView.postDelayed(this::hideLoading, 500 - loadDuration);
                }
            }
        }
    }

    /**
     * Drops the toast when it follows another call too quickly, as judged by
     * ClickUtil.isFastDoubleClick50.
     */
    @Override
    public void showToast(String msg) {
        if (ClickUtil.isFastDoubleClick50())
            return;
        ToastUtil2.show(getActivity(), msg, Toast.LENGTH_SHORT);
    }

    /**
     * Data needs a presenter, an activity, a bean and a non-empty topList; only then is it posted
     * to the UI thread. Anything else ends loading and shows the empty state directly on the
     * calling thread.
     */
    @Override
    public void onRankDataReceived(RankListData bean) {
        if (presenter != null && getActivity() != null && bean != null && bean.topList != null && bean.topList.size() != 0) {
            YYHandler.getInstance().runOnUi(() -> onRankDataLoaded(bean));
        } else {
            setLoading(false);
            showNoContentWhenLoaded();
        }
    }

    /**
     * Ignored when there is no activity or the fragment is not attached (isAttached comes from the
     * base class).
     */
    @Override
    public void onLoadError(int code, String message) {
        if (getActivity() == null || isAttached == false) {
            return;
        }
        YYHandler.getInstance().runOnUi(this::onLoadFailedUi);
    }

    /**
     * Passed to the presenter, if one exists, without reloading here.
     */
    public void selectRank(int classify, int rankId) {

        if (presenter != null) {
            presenter.applySelection(classify, rankId);
        }
    }

    public String getSelectedNavName() {
        return selectedNavName;
    }

    @Override
    public int getResId() {
        return R.layout.fragment_book_rank_list_new;
    }

    @Override
    public void onLazyLoad() {

    }

    /**
     * Search first sends a click event with a trace and then opens the search scheme, throttled
     * per view id. The empty and no-network views act as retry buttons: each hides itself and
     * reloads.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.book_rank_list_new_search:
                if (getActivity() != null && !ClickUtil.isFastDoubleClick(v.getId())) { // 跳转页面之前上报
                    String trace = StatTracker.getInstance().buildTrace("", pageId, "" + presenter.getChannelId());
                    StatTracker.getInstance().track("44-1-1", "click", StatTracker.getInstance().buildParams(0, trace, new HashMap<>()));
                    JsonUtils.openUrl(getActivity(), "evveza://bookStore/search/", "", trace);
                }
                break;
            case R.id.view_no_content_layout:
                if (getActivity() == null) {
                    return;
                }
                noContentView.setVisibility(View.GONE);
                loadData();
                break;
            case R.id.view_no_net_layout:
                if (getActivity() == null) {
                    return;
                }
                noNetView.setVisibility(View.GONE);
                loadData();
                break;
        }
    }

    /**
     * After clearing the lists, notifyDataSetChanged makes the adapter report a count of zero.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        navItems.clear();
        fragments.clear();
        if(pagerAdapter != null){
            pagerAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Detaches the navigator and the adapter from their views and cancels the presenter, so late
     * callbacks find nothing to update.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (magicIndicator != null) {
            magicIndicator.setNavigator(null);
        }
        if (viewPager != null) {
            viewPager.setAdapter(null);
        }

        if (presenter != null) {
            presenter.cancel();
        }
    }

    /**
     * Besides the status bar and floating icon updates, becoming shown resends the "show" event.
     * It retries loading automatically if the no-network view is visible and the network is now
     * connected, then refreshes the bottom ad.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (getActivity() == null)
            return;
        DialogManager.getInstance().hideDelayed(getActivity(), 50L);
        applyStatusBar();
        updateFloatingIcon();
        if (!hidden) {
            trackShow();
            if (noNetView != null && noNetView.getVisibility() == View.VISIBLE && Util.Network.isConnected()) {
                noNetView.setVisibility(View.GONE);
                loadData();
            }
            refreshBottomAd();
        }
    }

    /**
     * Same order as onHiddenChanged: the floating icon is updated before the bottom ad check that
     * depends on floatingIconLoaded.
     */
    @Override
    public void onResume() {
        super.onResume();
        applyStatusBar();
        updateFloatingIcon();
        if (!isHidden()) {
            refreshBottomAd();
        }
    }

    /**
     * The order of steps matters here. The presenter must exist before loadData, and the pager
     * adapter and page listener are set up before any data can arrive.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(@NonNull View mRootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(mRootView, savedInstanceState);
        if (getActivity() == null)
            return;
        Bundle bundle = getArguments();
        supportBack = bundle.getBoolean("supportBack");
        classifyId = bundle.getInt("classifyID");
        rankId = bundle.getInt("rankId");
        navType = bundle.getInt("navType");
        navId = bundle.getInt("navId");
        isSecondFragment = bundle.getBoolean("is_second_fragment");
        // This local variable shadows the pageId field; it holds the caller's source, which is
        // combined into the field below.
        String pageId = bundle.getString("source");
        if (!TextUtils.isEmpty(pageId)) {
            this.pageId = StatTracker.getInstance().buildTrace(pageId, this.pageId, "");
        }
        fragments.clear();
        // presenter通过setPresenter回调注入
        new RankListPresenter(this);

        magicIndicator = mRootView.findViewById(R.id.magic_indicator);
        viewPager = mRootView.findViewById(R.id.book_rank_list_new_view_pager);
        searchView = mRootView.findViewById(R.id.book_rank_list_new_search);
        searchView.setImageResource(R.drawable.vector_search_white);
        noContentView = mRootView.findViewById(R.id.view_no_content_layout);
        noNetView = mRootView.findViewById(R.id.view_no_net_layout);
        loadingView = mRootView.findViewById(R.id.loading_img);
        titleRoot = mRootView.findViewById(R.id.title_root);
        ImageLoader.loadResource(getActivity(), R.drawable.page_loading, loadingView);
        searchView.bindClick("44-1-1", 0, this.pageId, new HashMap<>());


        // The header height and the pager's top margin are both 0.4444 of the screen width, so the
        // pages start just below the header. For example, a 1080 px wide screen gives 479 px.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) titleRoot.getLayoutParams();
        layoutParams.height = (int) (0.4444f * ScreenUtils.getScreenWidth(Util.getApp()));
        titleRoot.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams2.topMargin = (int) (0.4444f * ScreenUtils.getScreenWidth(Util.getApp()));
        viewPager.setLayoutParams(layoutParams2);


        initPagerAdapter();
        initPageChangeListener();
        loadData();
        setClickListeners();
        initFloatingIcons();

        //二级页面不显示
        if (isSecondFragment) {
            searchView.setVisibility(View.GONE);
            viewPager.setScrollable(false);
        } else {
            viewPager.setScrollable(true);
        }
    }

    /**
     * Shows the loading image and restarts the 500 ms minimum timing before asking the presenter
     * for data.
     */
    private void loadData() {
        setLoading(true);
        presenter.load(classifyId, rankId, navType, navId);
    }

    /**
     * With five or fewer items, adjust mode is on and the titles share the width with no padding.
     * With more, the strip scrolls and each title gets 11 dp of side padding. The count and the
     * titles are read from the navItems field, while the padding choice uses the parameter.
     */
    private void initNavigator(List<RankNavItem> navitems) {
        if (getActivity() == null) {
            return;
        }
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        if (navitems != null && navitems.size() != 0) {
            commonNavigator.setAdjustMode(navitems.size() <= 5);
        }
        commonNavigator.setAdapter(navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return navItems.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Reads LinePagerIndicator's private RectF and Paint fields by reflection, puts a
                // linear gradient shader on the paint and draws a round rect with the indicator's
                // radius. If the fields are null it falls back to the default drawing; if
                // reflection fails it only prints the stack trace.
                LinePagerIndicator indicator = new LinePagerIndicator(context) {
                    @SuppressLint("DrawAllocation")
                    @Override
                    public void onDraw(Canvas c) {
                        try {
                            Field ql = LinePagerIndicator.class.getDeclaredField("ql");
                            ql.setAccessible(true);
                            Field qh = LinePagerIndicator.class.getDeclaredField("qh");
                            qh.setAccessible(true);
                            RectF rectf = (RectF) ql.get(this);
                            Paint rectPaint = (Paint) qh.get(this);
                            if (rectf != null && rectPaint != null) {
                                int startColor = Color.parseColor("#ffffffff");
                                int endColor = Color.parseColor("#ffffffff");
                                Shader shader = new LinearGradient(rectf.left, rectf.top, rectf.right, rectf.bottom, new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);
                                rectPaint.setShader(shader);
                                c.drawRoundRect(rectf, getRoundRadius(), getRoundRadius(), rectPaint);//画圆
                            } else {
                                super.onDraw(c);
                            }
                        } catch (NoSuchFieldException | IllegalAccessException e) {
                            e.printStackTrace();
                        }
                        super.onDraw(c);
                    }
                };
                // MODE_EXACTLY keeps the line at the fixed 16 dp width set here, instead of
                // matching the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineWidth(JsonUtils.dp(16.0f));
                indicator.setLineHeight(JsonUtils.dp(3.0f));
                indicator.setRoundRadius(JsonUtils.dp(2.0f));
                indicator.setYOffset(9);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTitleView navigatorView = new ScaleTitleView(context, 0.9f);
                navigatorView.setNormalColor(getResources().getColor(R.color.color_FDEFEE));
                navigatorView.setSelectedColor(getResources().getColor(R.color.color_white));
                navigatorView.setTextSize(16);
                navigatorView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                navigatorView.setText(navItems.get(index).displayName);
                navigatorView.setGravity(Gravity.CENTER);
                if (navitems != null && navitems.size() != 0) {
                    if (navitems.size() <= 5) {
                        navigatorView.setPadding(0, 0, 0, 0);
                    } else {
                        int padding = UIUtil.dip2px(context, 11.0);
                        navigatorView.setPadding(padding, 0, padding, 0);
                    }
                }
                // Tapping the current tab refreshes its page. Tapping another tab records its name
                // and moves the pager; onPageSelected then does the refreshes and schedules the
                // exposure check.
                navigatorView.setOnClickListener(v -> {
                    if (index == selectedTabIndex) {
                        refreshCurrentPage();
                    } else {
                        if (fragments.size() != 0) {
                            selectedNavName = fragments.get(index).navName;
                        }
                        viewPager.setCurrentItem(index);
                    }
                });
                // 获取scaleTitle视图，加入到titleMap
                titleViewMap.put(navigatorView, navItems.get(index));
                return navigatorView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Links the indicator to the pager so that page scrolls and selections move the tab strip.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * The listener reads fragments and navItems live, so the adapter follows their contents after
     * each notifyDataSetChanged.
     */
    private void initPagerAdapter() {
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(),
                new TabPageListener() {
                    @Override
                    public int getCount() {
                        return fragments.size();
                    }

                    @Override
                    public Fragment getFragment(int index) {
                        return fragments.get(index);
                    }

                    @Override
                    public String getTitle(int index) {
                        // Returns an empty title for pages beyond the nav list.
                        return index < navItems.size() ? navItems.get(index).displayName : "";
                    }
                });
    }

    private void initPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Stores the last scroll state reported by the pager.
            int scrollState = ViewPager.SCROLL_STATE_IDLE;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The index is stored before the empty check, so it follows the pager even when no
                // pages exist.
                selectedTabIndex = position;
                if (fragments.size() == 0)
                    return;
                selectedNavName = fragments.get(position).navName;
                applySelectedTab(true, -1);

                scheduleCheckExposure();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }
        });
    }

    /**
     * Pager adapter that takes its count, page fragments and titles from a TabPageListener instead
     * of holding its own list.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {

        private final TabPageListener listener;

        public TabPagerAdapter(FragmentManager fm, @NonNull TabPageListener listener) {
            super(fm);
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return listener.getCount();
        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            return listener.getFragment(i);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return listener.getTitle(position);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }
    }

    /**
     * Supplies TabPagerAdapter with the page count, the fragment at an index and that page's
     * title.
     */
    public interface TabPageListener {
        int getCount();

        Fragment getFragment(int i);

        String getTitle(int i);
    }
}
