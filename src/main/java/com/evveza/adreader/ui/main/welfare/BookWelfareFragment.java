/*
 * Hosts the welfare tab. When AdManager reports welfare as available, it builds a two-page pager
 * (a web page and a shop page) switched by a MagicIndicator tab strip; otherwise it puts a single
 * WebWelfareFragment into a plain container. onViewCreated calls setupContent, and if welfare was
 * unavailable then, fragmentShow rebuilds the content once it becomes available. Lifecycle,
 * back-press, activity-result and account events are forwarded to the web page through
 * null-checked methods. The shop page reloads its native ad when it reports isDefVisible, or once
 * 30 seconds have passed since tabLeaveTime.
 */
package com.evveza.adreader.ui.main.welfare;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.lrz.coroutine.Dispatcher;
import com.evveza.adreader.R;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.ui.main.rankList.newversion.BookRankListNewFragment;
import com.evveza.adreader.ui.main.welfare.child.shop.ShopFragment;
import com.evveza.adreader.ui.main.welfare.child.web.WebWelfareFragment;
import com.evveza.adreader.view.AutoViewPager;
import com.evveza.common.base.YYBasePageFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import sdk.task.core.executor.AsyncExecutor;
import ad.manager.AdManager;
import app.db.entity.StatTracker;
import app.welfare.tab.ScaleTabView;
import com.evveza.common.YYUtils;
import app.reader.main.widget.pager.ViewPagerHelper;

public class BookWelfareFragment extends YYBasePageFragment {
    private MagicIndicator magicIndicator;
    public ScaleTabView secondTitleView;
    private AutoViewPager viewPager;
    public WebWelfareFragment webFragment;
    public ShopFragment shopFragment;
    /**
     * Millisecond timestamp of the last page selection or shop ad load; checkRefreshShop measures
     * its 30-second gap from here, and zero means not yet set.
     */
    public long tabLeaveTime;
    /**
     * Drives both the indicator and the pager count; index 0 is the web page and index 1 the shop
     * page, matching the order of fragments.
     */
    public List<String> titles = new ArrayList<String>() {
        {
            add("福利中心");
            add("福利商城");
        }
    };
    public TabPagerAdapter pagerAdapter;
    /**
     * Set when the view is created while welfare is unavailable, so fragmentShow later swaps the
     * single web page for the tabbed layout.
     */
    public boolean needRecreateContent = false;
    public ImageView topImage;
    public CommonNavigatorAdapter navigatorAdapter = null;
    /**
     * Updated only in onPageSelected; it starts at 0, so the web page counts as current before any
     * selection.
     */
    public int currentTab;

    /**
     * Filled in setupTabs in the same order as titles and read by position through the pager
     * adapter.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    /**
     * The first switch to the shop page loads its ad unconditionally; later switches go through
     * the 30-second check.
     */
    public boolean firstLoad = true;
    /**
     * An openTab request that arrived before secondTitleView existed; values above zero are
     * replayed after setupTabs.
     */
    public int pendingTabIndex;

    public static BookWelfareFragment newInstance() {
        Bundle args = new Bundle();
        BookWelfareFragment fragment = new BookWelfareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        topImage = mRootView.findViewById(R.id.welfare_magic_top_img);
        // Must be set before setupContent so a later fragmentShow knows the single-page layout is
        // in place and has to be replaced.
        if(!AdManager.getInstance().getWelfare().isWelfareAvailable()) {
            needRecreateContent = true;
        }
        setupContent();

    }

    private void setupContent() {
        if (AdManager.getInstance().getWelfare().isWelfareAvailable()) {
            magicIndicator = mRootView.findViewById(R.id.welfare_magic_indicator);
            viewPager = mRootView.findViewById(R.id.welfare_view_pager);
            mRootView.findViewById(R.id.tab_welfare_container).setVisibility(View.VISIBLE);
            setupTabs();
            // The pending value is copied and cleared before the delay, so a later setupContent
            // does not replay it again. It runs 100 ms later on the main dispatcher; if openTab
            // still finds no secondTitleView, it stores the index again.
            if (pendingTabIndex > 0) {
                AtomicInteger pending = new AtomicInteger(pendingTabIndex);
                pendingTabIndex = 0;
                AsyncExecutor.executeDelay(Dispatcher.MAIN, () -> {
                    openTabDelayed(pending);
                }, 100);
            }
        } else {
            // Single-page layout tagged "web_welfare"; fragmentShow removes this instance before
            // building the tabs.
            webFragment = WebWelfareFragment.newInstance(true);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.welfare_container, webFragment, "web_welfare");
            transaction.commit();
        }
    }

    /**
     * Passed to the web page as a supplier so the indicator is read at call time; it is null until
     * setupContent looks it up.
     */
    private View getMagicIndicator() {
        return magicIndicator;
    }

    private void openTabDelayed(AtomicInteger pending) {
        openTab(pending.get());
    }

    /**
     * Without an activity it returns before any page or adapter is created, leaving the pager
     * empty and secondTitleView null.
     */
    private void setupTabs() {
        if (getActivity() == null) {
            return;
        }
        webFragment = WebWelfareFragment.newInstance(false);
        webFragment.setMagicIndicatorSupplier(this::getMagicIndicator);
        fragments.add(webFragment);
        shopFragment = ShopFragment.newInstance();
        fragments.add(shopFragment);

        CommonNavigator navigator = new CommonNavigator(getActivity());
        // Non-adjust mode lets each title keep its own width instead of splitting the strip
        // evenly.
        navigator.setAdjustMode(false);
        navigator.setAdapter(navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context) {
                    // Reads the indicator's private line rect and paint to draw the line with a gradient shader.
                    @SuppressLint("DrawAllocation")
                    @Override
                    public void onDraw(Canvas canvas) {
                        Paint paint = null;
                        RectF rect = null;
                        Field rectField = null;
                        try {
                            rectField = LinePagerIndicator.class.getDeclaredField("ql");
                            rectField.setAccessible(true);
                            Field paintField = LinePagerIndicator.class.getDeclaredField("qh");
                            paintField.setAccessible(true);
                            rect = (RectF) rectField.get(this);
                            paint = (Paint) paintField.get(this);
                            // When both fields are read, the line is filled with a LinearGradient
                            // spanning the rect. On a missing field or access failure, the
                            // exception is printed and drawing continues with super.onDraw below.
                            if (rect != null && paint != null) {
                                paint.setShader(new LinearGradient(rect.left, rect.top, rect.right, rect.bottom,
                                        new int[]{Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")},
                                        null, Shader.TileMode.CLAMP));
                                canvas.drawRoundRect(rect, getRoundRadius(), getRoundRadius(), paint);
                            } else {
                                super.onDraw(canvas);
                            }
                        } catch (NoSuchFieldException | IllegalAccessException e) {
                            e.printStackTrace();
                        }


                        super.onDraw(canvas);
                    }
                };
                // MODE_EXACTLY fixes the line at 16dp wide, independent of title width. With a 4dp
                // height and a 2dp radius the ends are fully round. The Y offset of 5 is raw
                // pixels, not converted from dp.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(5);
                indicator.setLineWidth(YYUtils.dp2px(16));
                indicator.setLineHeight(YYUtils.dp2px(4));
                indicator.setRoundRadius(YYUtils.dp2px(2));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0F));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The final flag is true only for the shop title. Normal and selected colors are
                // both white, so color does not mark the selection.
                ScaleTabView titleView = new ScaleTabView(context, null, titles.get(index),0.8f, index == 1);
                titleView.setNormalColor(EvveZaApplication.getContext().getResources().getColor(R.color.color_FFFFFF));
                titleView.setSelectedColor(EvveZaApplication.getContext().getResources().getColor(R.color.color_FFFFFF));
                if (index == 1) {
                    titleView.setPadding(UIUtil.dip2px(context, 26), 0, 0, 0);
                } else {
                    titleView.setPadding(0, 0, 0, 0);
                }
                // Jumps straight to the page without the swipe animation.
                titleView.setOnClickListener(v -> viewPager.setCurrentItem(index, false));
                // Kept so openTab can click it and can tell that the tabs have been built.
                if (index == 1){
                    secondTitleView = titleView;
                }
                return titleView;
            }

        });
        magicIndicator.setNavigator(navigator);

        // The adapter reads through this listener, so page count, pages and titles all come from
        // the same two lists.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), new TabPageListener() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public Fragment getFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public String getTitle(int position) {
                return titles.get(position);
            }
        });

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int scrollState;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Set first, because checkRefreshShop below acts only when currentTab is 1.
                currentTab = position;
                if (position == 1) {
                    HashMap<String, String> map = new HashMap<>();
                    StatTracker.getInstance().trackEvent("66-4-1", "click", StatTracker.getInstance().getParams(0, "",  map));
                    topImage.setVisibility(View.VISIBLE);
                    if (firstLoad) {
                        shopFragment.loadNativeAd();
                        firstLoad = false;
                    } else {
                        // A zero timestamp would make the 30-second gap measure from the epoch and
                        // force a reload, so it is set to now first.
                        if (0 == tabLeaveTime) {
                            tabLeaveTime = System.currentTimeMillis();
                        }
                        // Passing 0 as leaveTime leaves only isDefVisible or the tabLeaveTime gap
                        // to trigger a reload. Example: leaving the shop at t=100s stores 100000;
                        // returning at 140s gives 40000 ≥ 30000 and reloads, while returning at
                        // 120s does not.
                        checkRefreshShop(0, true);

                    }
                } else {
                    topImage.setVisibility(View.GONE);
                }
                // Runs on every selection, so leaving the shop also stamps the time the user left
                // it.
                tabLeaveTime = System.currentTimeMillis();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }
        });

        ViewPagerHelper.bind(magicIndicator, viewPager);
    }


    /** Set when the tab was opened from the desktop shortcut; reported with the next show. */
    public boolean fromShortcut;

    /**
     * Read by the next fragmentShow, which reports "shortcut" as the source and then clears the
     * flag.
     */
    public void markFromShortcut() {
        fromShortcut = true;
    }

    /** The welfare tab was selected: the page on show refreshes as it does when shown again. */
    public void refreshOnSelected() {
        if (currentTab == 0) {
            if (webFragment != null && webFragment.isAdded()) {
                webFragment.onShow();
            }
        } else {
            // The time since tabLeaveTime is passed as leaveTime, so 30 seconds away from the shop
            // triggers a reload even without the click path.
            checkRefreshShop(System.currentTimeMillis() - tabLeaveTime, true);
        }
    }

    /** Whether a dialog of this tab (or of its pages) is showing. */
    public boolean hasPendingDialog() {
        return isAdded() && hasShowingDialog(getChildFragmentManager());
    }

    /**
     * Depth-first over every fragment, recursing into the child managers of added fragments; it
     * stops at the first showing dialog, and an empty manager gives false.
     */
    private static boolean hasShowingDialog(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment) {
                android.app.Dialog dialog = ((androidx.fragment.app.DialogFragment) f).getDialog();
                if (dialog != null && dialog.isShowing()) {
                    return true;
                }
            }
            if (f.isAdded() && hasShowingDialog(f.getChildFragmentManager())) {
                return true;
            }
        }
        return false;
    }

    /** The account changed (signed in): the page is loaded again for the current user. */
    public void onLoginSuccess() {
        reloadWeb();
    }

    /** A sign-in failed; the session may now be a guest one, so the page is loaded again. */
    public void onLoginFailure() {
        reloadWeb();
    }

    /**
     * Like the other account events, this only reloads when the web page is added.
     */
    public void onGuestLogin() {
        reloadWeb();
    }

    /** A purchase finished: the page shows the new VIP state. */
    public void onRechargeSuccess() {
        reloadWeb();
    }

    private void reloadWeb() {
        if (webFragment != null && webFragment.isAdded()) {
            webFragment.reload();
        }
    }

    /**
     * Forwarded whenever a web page exists, even if it is not added.
     */
    public void onWebActivityResult(int requestCode, int resultCode, Intent data) {
        if (webFragment != null) {
            webFragment.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns false when there is no web page, so the back press is not consumed here.
     */
    public boolean handleWebBackPressed() {
        if (webFragment != null) {
            return webFragment.handleBackPressed();
        } else {
            return false;
        }
    }

    public void onWebPause() {
        if (webFragment != null) {
            webFragment.onParentPause();
        }
    }

    @Override
    public void fragmentShow(long leaveTime) {
        super.fragmentShow(leaveTime);
        // Runs at most once: the fallback web page is removed, then setupContent builds the tabs
        // and assigns a new webFragment.
        if (needRecreateContent && AdManager.getInstance().getWelfare().isWelfareAvailable()) {
            if (webFragment != null) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.remove(webFragment);
                transaction.commit();
            }
            setupContent();
            needRecreateContent = false;
        }

        if (AdManager.getInstance().getWelfare().isWelfareAvailable()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("source", fromShortcut ? "shortcut" : "tab");
            StatTracker.getInstance().trackEvent("66-4-1", "show", StatTracker.getInstance().getParams(0,"", map));
        }
        // leaveTime comes from the base class; with the shop current, a value of 30000 or more
        // reloads the ad.
        checkRefreshShop(leaveTime, false);
        // Cleared so later shows report "tab" unless markFromShortcut is called again.
        fromShortcut = false;
    }

    /**
     * Acts only when the shop exists and is current. It reloads if the shop reports isDefVisible,
     * if leaveTime ≥ 30000, or, on the click path, if now minus tabLeaveTime ≥ 30000, and then
     * restamps tabLeaveTime. Example: fragmentShow(45000) reloads; fragmentShow(10000) reloads
     * only if isDefVisible.
     */
    private void checkRefreshShop(long leaveTime, boolean fromClickSecondTab) {
        if (shopFragment != null && currentTab == 1) {
            String str = "checkRefreshShop: " + shopFragment.isDefVisible() + " interval1: " + leaveTime / 1000 + " interval2: " + (System.currentTimeMillis() - tabLeaveTime) / 1000 + " leaveTime: " + leaveTime + " currentTimeMillis: " + System.currentTimeMillis() + " tabLeaveTime: " + tabLeaveTime;
            if (shopFragment.isDefVisible() || leaveTime >= 30000 || (fromClickSecondTab && System.currentTimeMillis() - tabLeaveTime >= 30000)) {
                shopFragment.loadNativeAd();
                tabLeaveTime = System.currentTimeMillis();
            }
        }
    }

    public boolean isWebHidden() {
        // With no web page, it is reported as hidden.
        return webFragment != null ? webFragment.isHidden() : true;
    }

    public void onWebResume() {
        if (webFragment != null) {
            webFragment.onParentResume();
        }

    }

    public void onWebStart() {
        if (webFragment != null) {
            webFragment.onParentStart();
        }

    }

    public void onWebStop() {
        if (webFragment != null) {
            webFragment.onParentStop();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible with the web page current calls its onShow; the shop page is not
        // refreshed here.
        if (!hidden && currentTab == 0) {
            webFragment.onShow();
        }
    }

    @Override
    public int getResId() {
        return R.layout.fragment_main_welfare;
    }

    /**
     * Left empty; content is built in onViewCreated instead.
     */
    @Override
    public void onLazyLoad() {

    }

    /**
     * A request is ignored once the shop is current. Any positive value clicks the shop title,
     * whose listener selects page 1; zero or below does nothing. Example: openTab(1) before the
     * tabs exist stores 1, which is replayed 100 ms after setupTabs.
     */
    public void openTab(int updateOnlineInfo) {
        String str = "openTab mCurrSelectItemPosition: " + currentTab + " secondView: " + secondTitleView;
        if (currentTab > 0) {
            return;
        }
        // Tabs not built yet: remember the request until they are.
        if (secondTitleView == null) {
            pendingTabIndex = updateOnlineInfo;
            return;
        }

        if (updateOnlineInfo > 0) {
            secondTitleView.performClick();
        }
    }

    public void onWebDestroyView() {
        if (webFragment != null) {
            webFragment.onParentDestroyView();
        }
    }

    public void onWebDestroy() {
        if (webFragment != null) {
            webFragment.onParentDestroy();
        }
    }

    /**
     * Supplies the page count, plus the page and title for each position from 0 to getCount() - 1.
     */
    public interface TabPageListener {
        int getCount();

        Fragment getFragment(int position);

        String getTitle(int position);
    }

    public static class TabPagerAdapter extends FragmentPagerAdapter {

        private final TabPageListener listener;

        public TabPagerAdapter(FragmentManager fm, @NonNull TabPageListener listener) {
            super(fm);
            this.listener = listener;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // BookRankListNewFragment pages are never detached when paged out; every other page
            // goes through the normal FragmentPagerAdapter detach.
            if (object instanceof BookRankListNewFragment) {
                return;
            } else {
                super.destroyItem(container, position, object);
            }

        }

        @NonNull
        @Override
        public Fragment getItem(int i) {
            // Returns the same stored instance each time; FragmentPagerAdapter calls this only
            // when no fragment for the position is already in the manager.
            return listener.getFragment(i);
        }

        @Override
        public int getCount() {
            return listener.getCount();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return listener.getTitle(position);
        }
    }
}
