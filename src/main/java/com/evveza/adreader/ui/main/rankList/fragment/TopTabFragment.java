/*
 * Shows a scrollable row of ranking tabs above a swipeable pager, with one SecondTagFragment page
 * per top navigation item of a category. Tab items come either from setData before the view exists
 * or from RankListPresenter's onConfigLoaded callback, and both paths end in buildTabs on the UI
 * thread. The titles and fragments lists feed both the indicator adapter and the pager adapter, so
 * they are filled before either adapter is notified. Views must be found and setupTabs run in
 * onViewCreated before buildTabs, which uses viewPager, pagerAdapter and navigatorAdapter.
 */
package com.evveza.adreader.ui.main.rankList.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evveza.adreader.R;
import com.evveza.adreader.bean.bookVault.BookVaultRankListBean;
import com.evveza.adreader.view.AutoViewPager;
import com.evveza.common.YYHandler;
import com.evveza.common.base.BasePageFragment;
import com.evveza.common.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import app.reader.core.ui.rank.page.RankListContract;
import app.reader.core.ui.rank.page.RankListPresenter;
import app.reader.core.ui.rank.page.bean.AdResponse;
import app.reader.core.ui.rank.page.bean.RankListSecondPage;
import app.reader.core.ui.rank.page.bean.SecondTagParam;
import app.reader.constants.JsonUtils;
import app.reader.constants.DialogManager;
import app.reader.dialog.LoadingDialog;
import app.db.entity.StatTracker;
import app.reader.main.widget.pager.ViewPagerHelper;

public class TopTabFragment extends BasePageFragment implements RankListContract.View {
    private static final String TAG = "TopTabFragment";

    /**
     * Statistics source; onCreate replaces it with the argument extended by appendSource, and it
     * is passed to every page and tracking call.
     */
    public String source = "";
    private AutoViewPager viewPager;
    private View rootView;

    /**
     * 分类id
     */
    private int classifyId = 0;
    /**
     * Passed together with classifyId to loadRankList.
     */
    private int rankId = 0;
    private RankListPresenter presenter;
    /**
     * Top navigation items, one per tab; a non-empty list makes onLazyLoad skip loading and lets
     * onViewCreated rebuild tabs without a request.
     */
    private List<AdResponse.TopNavItem> topNavList;
    private List<AdResponse.AdResponseData> bookList;

    private MagicIndicator magicIndicator;
    private CommonNavigatorAdapter navigatorAdapter = null;
    /**
     * Pages and their titles, filled together so they stay index-aligned; both adapters read them
     * through TabProvider or getCount.
     */
    private final List<SecondTagFragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    /**
     * Index of the current page; onPageScrolled compares it with the dragged position to tell the
     * swipe direction.
     */
    private int selectedPosition = 0;

    private View emptyView;
    private View netErrorView;
    private LoadingDialog loadingDialog;

    /**
     * When true, each tab built and each item in setReportEnabled is tracked as a show event.
     */
    private boolean reportEnabled = false;

    /**
     * Hides both state views before the request so only the result decides which one shows again;
     * the presenter is created here only if onViewCreated has not made one.
     */
    private void loadData() {
        if (emptyView != null && netErrorView != null) {
            emptyView.setVisibility(View.GONE);
            netErrorView.setVisibility(View.GONE);
        }
        if (presenter == null) {
            presenter = new RankListPresenter(this);
        }
        presenter.loadRankList(classifyId, rankId);
    }

    public int getClassifyId() {
        return classifyId;
    }

    public int getResId() {
        return R.layout.rank_list_fragment_tag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, classifyId and rankId stay 0 and source stays empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Keys must match those written by newInstance.
            classifyId = bundle.getInt("classifyID");
            rankId = bundle.getInt("rankId");
            source = bundle.getString("sourceId");
            source = StatTracker.getInstance().appendSource(source, "44-1-2", classifyId + "");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The inflated view is kept across view recreation; a view can have only one parent, so it
        // is detached from the old container before being returned again.
        if (rootView != null) {
            ViewGroup p = (ViewGroup) rootView.getParent();
            if (p != null) {
                p.removeView(rootView);
            }

            return rootView;
        }

        // Inflated with a null root, so no parent applies the layout root's layout params here.
        rootView = inflater.inflate(getResId(), null);

        return rootView;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs on both hiding and showing, since hidden is not checked.
        if (getActivity() == null) {
            return;
        }

        DialogManager.getInstance().hideDelayed(getActivity(), 50L);
    }

    @Override
    public void onLazyLoad() {
        // Loads only when no tab data exists, for example when setData has not supplied items.
        if (this.topNavList == null || this.topNavList.size() == 0) {
            loadData();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh presenter is bound each time the view is created, and loadData later reuses it.
        presenter = new RankListPresenter(this);
        titles.clear(); //防止重复叠加
        fragments.clear(); //防止重复叠加
        viewPager = rootView.findViewById(R.id.book_store_view_pager_tag);
        emptyView = rootView.findViewById(R.id.view_no_content_layout);
        emptyView.setOnClickListener(this::retryAfterEmpty);
        netErrorView = rootView.findViewById(R.id.view_no_net_layout);
        netErrorView.setOnClickListener(this::retryAfterNetError);

        // setupTabs needs rootView and viewPager found above, and must precede onDataReady because
        // buildTabs notifies the adapters it creates.
        setupTabs();
        // Data kept from an earlier load or from setData rebuilds the tabs without a new request.
        if (this.topNavList != null && this.topNavList.size() > 0) {
            onDataReady(this.topNavList, this.bookList);
        }
    }

    /**
     * With a connection it shows the empty view only if no pages were built; without one it shows
     * the network error view. In both cases the retry loading dialog is dismissed first.
     */
    private void showNetworkState() {
        if (getActivity() == null || !isAttached) {
            return;
        }

        requestFinish();
        if (Util.Network.isConnected()) {
            emptyView.setVisibility(fragments.isEmpty() ? View.VISIBLE : View.GONE);
            netErrorView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            netErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Click handler of the empty view: shows a loading dialog, which requestFinish dismisses when
     * tabs are built or the network state is shown, then repeats the request.
     */
    private void retryAfterEmpty(View view) {
        if (getActivity() == null) {
            return;
        }

        emptyView.setVisibility(View.GONE);
        loadingDialog = new LoadingDialog(getActivity(), 0);
        loadingDialog.requestShow();

        loadData();
    }

    @Override
    public void onNetworkStateChanged(boolean isConnected, int wifiEnabled, String mNetworkInfo) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // View updates are posted through YYHandler so they run on the UI thread.
        YYHandler.getInstance().runOnUi(() -> {
            showNetworkState();
        });
    }

    @Override
    public void onLoadFinished(boolean isSuccess, int code, String message) {
    }

    @Override
    public void onConfigLoaded(AdResponse response) {
        // A null response leaves the current tabs and views unchanged.
        if (response == null) {
            return;
        }
        // Only the navigation list is stored here; the book list is just passed on.
        this.topNavList = response.topNavList;
        onDataReady(this.topNavList, response.bookList);
    }

    @Override
    public void onRankPageLoaded(RankListSecondPage bean) {
    }

    @Override
    public void onRankListLoaded(List<BookVaultRankListBean> rankListBean, boolean isSuccess) {
    }

    @Override
    public void onLoadFailed(boolean isNetworkConnected, int error, String desc) {

    }

    /**
     * Same retry path as retryAfterEmpty, started from the network error view.
     */
    private void retryAfterNetError(View view) {
        if (getActivity() == null) {
            return;
        }

        netErrorView.setVisibility(View.GONE);
        loadingDialog = new LoadingDialog(getActivity(), 0);
        loadingDialog.requestShow();
        loadData();
    }

    /**
     * Dismisses the dialog of the last retry; does nothing if no retry has shown one.
     */
    private void requestFinish() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void onDataReady(List<AdResponse.TopNavItem> topNavList, List<AdResponse.AdResponseData> bookList) {
        if (getActivity() == null) {
            return;
        }
        // Tabs are built on the UI thread because buildTabs changes views and adapters.
        YYHandler.getInstance().runOnUi(() -> {
            buildTabs(topNavList);
        });
    }

    /**
     * Marks only the page at selectedPosition as selected and every other page as not; an index
     * past the last page is ignored. With needReportClick and a matching nav item, a 44-1-3 click
     * is tracked with the page's category id, source and the item's type.
     */
    private void selectTab(int selectedPosition, boolean needReportClick) {
        if (fragments.size() <= selectedPosition) {
            return;
        }
        for (int i = 0; i < fragments.size(); ++i) {
            if (i == selectedPosition) {
                fragments.get(i).setSelected(true);
                if (needReportClick && topNavList != null && topNavList.size() > i) {
                    // A copy of i is needed because the anonymous HashMap initializer can capture
                    // only effectively final locals.
                    int idx = i;
                    HashMap<String, String> params = new HashMap<String, String>() {{
                        put("type", "" + topNavList.get(idx).type); //榜单类型
                    }};
                    StatTracker.getInstance().track("44-1-3",
                            "click",
                            StatTracker.getInstance().buildParams(fragments.get(i).getCategoryId(), source, params));
                }
            } else {
                fragments.get(i).setSelected(false);
            }
        }
    }

    /**
     * 建立tab标签，处理事件等
     */
    private void setupTabs() {
        if (getActivity() == null) {
            return;
        }

        magicIndicator = rootView.findViewById(R.id.magic_indicator_tag);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode off keeps each title at its own width so the row can scroll instead of
        // sharing the screen width evenly.
        commonNavigator.setAdjustMode(false);
        navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 15 dp width set below rather than at
                // the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(0.1f);
                indicator.setLineWidth(JsonUtils.dpToPx(context, 15f));
                indicator.setRoundRadius(JsonUtils.dpToPx(context, 2f));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                indicator.setColors(getResources().getColor(R.color.color_theme));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleTransitionPagerTitleView callback = new ScaleTransitionPagerTitleView(context);
                callback.setNormalColor(getResources().getColor(R.color.black333));
                callback.setSelectedColor(getResources().getColor(R.color.topTextColor));
                callback.setTextSize(14);
                callback.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                callback.setText(titles.get(index));
                callback.setGravity(Gravity.TOP);
                // Tapping a title moves the pager to that title's index in titles.
                callback.setOnClickListener(v -> viewPager.setCurrentItem(index));
                return callback;
            }
        };
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);

        // The pager adapter reads the same titles and fragments lists, so both stay in step when
        // buildTabs notifies them.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), new TabProvider() {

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
            // Last scroll state, so onPageScrolled reacts only to finger drags and not to settling
            // or programmatic moves.
            public int pageState = ViewPager.SCROLL_STATE_IDLE;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (ViewPager.SCROLL_STATE_DRAGGING == pageState) {
                    if (selectedPosition > position) {
                        if (positionOffset <= 0.4f) {
                            fragments.get(position).showProgressDialog();
                        } else {
                            fragments.get(position).closeProgressDlg();
                        }
                    } else if (position + 1 < fragments.size()) {
                        if (positionOffset >= 0.6f) {
                            fragments.get(position + 1).showProgressDialog();
                        } else {
                            fragments.get(position + 1).closeProgressDlg();
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and title taps both end here, so each is tracked as a click through
                // selectTab.
                selectedPosition = position;
                //显示这一页loading
                fragments.get(selectedPosition).showProgressDialog();
                // 选中这一页，其他页取消selected
                selectTab(selectedPosition, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                pageState = state;
            }
        });

        // Links the pager's scrolling and selection to the indicator so its line follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private TabPagerAdapter pagerAdapter;

    /**
     * Stores tab data before the view exists; onViewCreated then builds tabs from it and
     * onLazyLoad skips loading.
     */
    public void setData(List<AdResponse.TopNavItem> topNavList, List<AdResponse.AdResponseData> bookList) {
        this.topNavList = topNavList;
        this.bookList = bookList;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Puts the ids and source into the arguments read back in onCreate, so they survive fragment
     * recreation.
     */
    public static TopTabFragment newInstance(int id, int rankId, String source) {
        Bundle args = new Bundle();
        TopTabFragment fragment = new TopTabFragment();
        args.putInt("classifyID", id);
        args.putInt("rankId", rankId);
        args.putString("sourceId", source);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Relies on selectedPosition being within fragments; buildTabs resets it to 0 and
     * onPageSelected sets it from the pager.
     */
    public void refreshCurrentPage() {
        if (fragments.size() > 0) {
            fragments.get(selectedPosition).refreshPageItemFragment();
        }
    }

    /**
     * The stored flag affects later buildTabs calls. Turning it on also tracks a show event for
     * every tab already known, and turning it off tracks nothing.
     */
    public void setReportEnabled(boolean select) {
        reportEnabled = select;
        if (topNavList != null) {
            for (AdResponse.TopNavItem topNavItem : topNavList) {
                if (reportEnabled) {
                    HashMap<String, String> params = new HashMap<String, String>() {{
                        put("type", "" + topNavItem.type); //榜单类型
                    }};
                    StatTracker.getInstance().track("44-1-3", "show",
                            StatTracker.getInstance().buildParams(topNavItem.id, source, params));
                }
            }
        }
    }

    /**
     * Lets TabPagerAdapter read this fragment's lists without holding the fragment itself.
     */
    public interface TabProvider {

        int getCount();

        Fragment getFragment(int position);

        String getTitle(int position);
    }

    /**
     * Title view that scales with the pager transition: the entering title moves toward scale 1
     * and the leaving one toward baseScale.
     */
    public static class ScaleTransitionPagerTitleView extends SimplePagerTitleView {
        private final float baseScale;

        public ScaleTransitionPagerTitleView(Context context) {

            super(context);

            baseScale = 1.0f;
        }

        @Override
        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

            super.onEnter(index, totalCount, enterPercent, leftToRight);

            // With baseScale 1.0, 1.0 + 0 × enterPercent gives 1.0 at any progress, so the title
            // keeps its size; onLeave works out the same way.
            float scale = baseScale + (1.0f - baseScale) * enterPercent;

            setScaleX(scale);
            setScaleY(scale);
        }

        @Override
        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

            super.onLeave(index, totalCount, leavePercent, leftToRight);

            float scale = 1.0f + (baseScale - 1.0f) * leavePercent;

            setScaleX(scale);
            setScaleY(scale);
        }
    }

    /**
     * FragmentPagerAdapter keeps created pages in the child FragmentManager under the tag
     * android:switcher:<pager id>:<position>, and calls getItem only when no page with that tag
     * exists.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {

        private final TabProvider tabProvider;

        public TabPagerAdapter(FragmentManager fm, @NonNull TabProvider tabProvider) {
            super(fm);
            this.tabProvider = tabProvider;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            return tabProvider.getCount();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return tabProvider.getFragment(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabProvider.getTitle(position);
        }
    }

    /**
     * Returns null when classifyId is not positive, such as the default 0 with no arguments, or
     * when nav is null.
     */
    private SecondTagParam buildSecondTagParam(AdResponse.TopNavItem nav) {
        if (classifyId > 0 && nav != null) {
            SecondTagParam param = new SecondTagParam();
            param.classifyId = classifyId;
            param.id = nav.id;
            param.name = nav.name;
            param.desc = nav.desc;
            param.type = nav.type;

            return param;
        }

        return null;
    }

    /**
     * Appends a title and a page for each nav item, then notifies both adapters and resets the
     * pager and indicator to the first page. setupTabs must have run first, and topNavList must
     * not be null.
     */
    private void buildTabs(List<AdResponse.TopNavItem> topNavList) {
        if (getActivity() == null || !isAttached) {
            return;
        }

        requestFinish();
        emptyView.setVisibility(View.GONE);
        for (AdResponse.TopNavItem nav : topNavList) {
            titles.add(nav.name);
            // fragments.size() is the position the new page will take, so this finds a page the
            // FragmentManager kept under FragmentPagerAdapter's tag, for example after recreation.
            // Reusing it avoids creating a second instance for that slot.
            Fragment existing = getChildFragmentManager().findFragmentByTag(
                    "android:switcher:" + viewPager.getId() + ":" + fragments.size());
            SecondTagFragment fragment = existing instanceof SecondTagFragment
                    ? (SecondTagFragment) existing
                    : SecondTagFragment.newInstance(nav.id, source, nav.type);
            // Parameters are set on reused and new pages alike.
            fragment.setParams(nav.extra, nav.id, buildSecondTagParam(nav));
            fragments.add(fragment);

            if (reportEnabled) {
                HashMap<String, String> params = new HashMap<String, String>() {{
                    put("type", "" + nav.type); //榜单类型
                }};
                StatTracker.getInstance().track("44-1-3", "show",
                        StatTracker.getInstance().buildParams(nav.id, source, params));
            }
        }
        navigatorAdapter.notifyDataSetChanged();
        viewPager.setDefaultItem(0);
        pagerAdapter.notifyDataSetChanged();
        // The indicator is moved to page 0 directly as well as through the pager below.
        magicIndicator.onPageSelected(0);
        viewPager.setCurrentItem(0, false);
        selectedPosition = 0;
        // Selected without a click report, since this selection is not a user action.
        selectTab(selectedPosition, false);
    }
}
