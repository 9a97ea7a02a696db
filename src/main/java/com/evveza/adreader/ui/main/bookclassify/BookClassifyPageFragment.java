/*
 * Shows one channel's classification page as a vertical list of rows, with an optional horizontal
 * navigation strip above it that follows and drives the list's scroll position. The presenter is
 * asked for data through loadClassifyPage. Its showClassifyPage or loadError callbacks move to the
 * UI thread, where bindData flattens themes and module tags into the shared items list of
 * ModuleRenderObj rows, and the inner adapter renders those rows by their selectedIndex view type.
 * Tapping a navigation entry scrolls the list to the first row with that label, and scrolling the
 * list re-selects the entry matching the top row; the navSwitching flag keeps the two from
 * fighting. Exposure and click events go out through StatTracker.
 */
package com.evveza.adreader.ui.main.bookclassify;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.evveza.adreader.R;
import com.evveza.adreader.ui.classify.ClassifyActivity;
import com.evveza.adreader.ui.main.bookclassify.adapter.BookClassifyNavigationAdapter;
import com.evveza.adreader.ui.main.bookclassify.bean.BookClassifyBean;
import com.evveza.adreader.ui.main.bookclassify.viewholder.ClassifyBannerViewHolder;
import com.evveza.adreader.ui.main.bookclassify.viewholder.ClassifyLineThreeViewHolder;
import com.evveza.adreader.ui.main.bookclassify.viewholder.ClassifyLineTwoViewHolder;
import com.evveza.adreader.ui.main.bookclassify.viewholder.ClassifyTitleViewHolder;
import com.evveza.adreader.view.AppRefreshHeaderView;
import com.evveza.adreader.viewHolder.base.BaseViewHolder;
import com.evveza.common.YYHandler;
import com.evveza.common.base.BasePageFragment;
import com.evveza.common.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.db.entity.StatTracker;
import app.reader.core.ui.AdResponse;
import app.ui.state.ProDialogCallback;
import app.ui.state.bookclassify.BookClassifyContract;
import app.ui.state.bookclassify.ClassifyPresenterImpl;
import app.ui.state.bookclassify.render.ModuleRenderObj;
import app.reader.constants.JsonUtils;
import app.reader.core.view.ToastUtil2;

/**
 * The presenter field is assigned only through setPresenter. Every load path calls
 * presenter.loadClassifyPage directly, so setPresenter must have run before onLazyLoad, a
 * pull-to-refresh or a retry tap.
 */
public class BookClassifyPageFragment extends BasePageFragment implements BookClassifyContract.ClassifyPageView {
    /**
     * Delay in milliseconds used to show the navigation strip, switch between the empty,
     * no-network and content states, clear navSwitching, and update row selection after a
     * navigation scroll.
     */
    private static final long HANDLER_DELAY = 500L;
    /**
     * Minimum time in milliseconds the refresh header stays up, measured from refreshStartTime by
     * finishRefreshDelayed.
     */
    private static final long REFRESH_DELAY = 1000L;
    /**
     * Report identifier passed to StatTracker for navigation show and click events in
     * reportExposure.
     */
    private static final String SPM_NAV_REPORT = "43-1-7";
    /**
     * Report identifier for the page show event sent by reportPageShow.
     */
    private static final String SPM_NAV_SHOW_REPORT = "43-1-1";

    private boolean isSecondPage = false;
    /**
     * Stays -1 until onCreateView reads the arguments, and reportPageShow sends nothing while it
     * is -1. If arguments exist but lack the key, it becomes 0.
     */
    public int channelId = -1;
    /**
     * Key under which the channel id goes into the parameters of navigation events.
     */
    private final String CHANNEL_ID_KEY = "channelId";

    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private ViewGroup noContentLayout;
    private ViewGroup noNetLayout;

    private RecyclerView navigationRecyclerView;
    private BookClassifyNavigationAdapter navigationAdapter;
    private RecyclerView itemRecyclerView;
    private BookClassifyPageFragment.BookClassifyPageRecyclerViewAdapter itemAdapter;

    /**
     * Flattened rows shared by the adapter, findNavigationIndex and the scroll listener. Each
     * row's selectedIndex is its view type, and its label is the section name used to match
     * navigation entries. bindData clears and rebuilds the list on every successful load.
     */
    private final List<ModuleRenderObj> items = new ArrayList<>();

    private BookClassifyContract.ClassifyPresenter presenter;
    private ProDialogCallback progressDlgListener;
    private AdResponse fragmentStateListener;
    private String classifyTitle = "";
    /**
     * Set when a target row lies below the attached rows. smoothScrollToPosition only brings such
     * a row into view at the bottom edge, so the scroll listener repeats the scroll once the list
     * goes idle.
     */
    private boolean scrollPending;
    private int scrollTargetPosition;
    /**
     * True for HANDLER_DELAY ms after a navigation tap; during that time onScrolled does not
     * re-select navigation entries from the list position.
     */
    private boolean navSwitching;
    /**
     * Built in onCreateView from the parent trace and attached as biPreTrace to every content row.
     */
    private String trace;

    /**
     * View type codes stored in ModuleRenderObj.selectedIndex and switched on in
     * onCreateViewHolder. The rows built in this class use only typeTitle, typeLineTwo and
     * typeLineThree.
     */
    private final int typeBanner = 0;
    private final int typeTitle = 1;
    private final int typeLineTwo = 2;
    private final int typeLineThree = 3;

    /**
     * Time of the latest pull-to-refresh start on the elapsedRealtime clock. It stays 0 for loads
     * that were not started by a pull.
     */
    private long refreshStartTime;
    /**
     * Raw map handed to every visible ClassifyLineThreeViewHolder in refreshVisibleHolders; only
     * clearExtraParams empties it.
     */
    private final HashMap extraParams = new HashMap();

    /**
     * Packs the arguments into a Bundle. onCreateView reads them back under the same keys and
     * turns parentTrace into this page's trace.
     */
    public static BookClassifyPageFragment newInstance(int channelId, String classifyTitle, String parentTrace, boolean isSecondPage) {
        BookClassifyPageFragment fragment = new BookClassifyPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ChannelId", channelId);
        bundle.putString("ClassifyTitle", classifyTitle);
        bundle.putString("Trace", parentTrace);
        bundle.putBoolean("isSecondPage", isSecondPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Sets up the horizontal navigation strip with its own adapter and sends taps to
     * onNavigationItemClick.
     */
    private void initNavigation() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        navigationRecyclerView.setLayoutManager(linearLayoutManager);
        navigationAdapter = new BookClassifyNavigationAdapter();
        navigationRecyclerView.setAdapter(navigationAdapter);
        navigationAdapter.setOnItemClickListener(this::onNavigationItemClick);
    }

    private void showNavigation() {
        navigationRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the entry whose name equals label as selected, clears the others, then redraws. If the
     * loop reaches an entry that already matches and is selected, it returns at once without
     * redrawing. Example: with entries A (selected) and B and label B, A is cleared, B is set, and
     * the strip redraws.
     */
    private void selectNavigation(String label) {
        if (TextUtils.isEmpty(label))
            return;

        List<BookClassifyBean.NavBean> list = navigationAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            final BookClassifyBean.NavBean navBean = list.get(i);
            final boolean add = TextUtils.equals(label, navBean.name) && navBean.selected;
            if (add) {
                return;
            }

            final boolean selected = TextUtils.equals(label, list.get(i).name);
            list.get(i).selected = selected;
        }

        navigationAdapter.notifyDataSetChanged();
    }

    /**
     * Ignores taps on the entry already selected. Otherwise it makes the tapped entry the only
     * selected one, scrolls the list to the first row whose label equals that entry's name, and
     * reports a click.
     */
    private void onNavigationItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (navigationAdapter.getData().get(position).selected) {
            return;
        }

        List<BookClassifyBean.NavBean> list = navigationAdapter.getData();
        for (int i = 0; i < list.size(); i++) {
            list.get(i).selected = (position == i);
        }

        navigationAdapter.notifyDataSetChanged();
        // Stops onScrolled from re-selecting entries while this scroll runs; clearNavSwitching
        // resets the flag after HANDLER_DELAY ms.
        navSwitching = true;

        navigationRecyclerView.postDelayed(this::clearNavSwitching, HANDLER_DELAY);

        String navigationLabel = navigationAdapter.getData().get(position).name;
        // findNavigationIndex returns 0 when no row matches, so an unknown label scrolls the list
        // to the top.
        int targetIndex = findNavigationIndex(navigationLabel);
        scrollRecyclerToPositionSafe(itemRecyclerView, targetIndex);

        // Runs once the scroll has had HANDLER_DELAY ms, using the row index found above.
        itemRecyclerView.postDelayed(() -> updateItemSelection(targetIndex), HANDLER_DELAY);
        reportExposure(list.get(position), true);
    }

    private void showNoNet() {
        noContentLayout.setVisibility(View.GONE);
        noNetLayout.setVisibility(View.VISIBLE);
    }

    private void showNoContent() {
        noContentLayout.setVisibility(View.VISIBLE);
        noNetLayout.setVisibility(View.GONE);
    }

    /**
     * Hides both empty-state views and redraws the list; bindData posts this with a delay after
     * filling items.
     */
    private void showContent() {
        noContentLayout.setVisibility(View.GONE);
        noNetLayout.setVisibility(View.GONE);
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * Posted from bindData after the strip's data is set, so that the layout manager has laid out
     * children before their visible positions are read.
     */
    private void reportVisibleItems() {
        reportNavigationExposure();
    }

    /**
     * Keeps the refresh header up for at least REFRESH_DELAY ms after refreshStartTime. Example: a
     * result arriving 300 ms after the pull finishes with a 700 ms delay, while one at 1200 ms
     * finishes at once. When refreshStartTime is 0, elapsed is the device uptime, so the refresh
     * ends immediately.
     */
    private void finishRefreshDelayed() {
        if (refreshLayout == null) {
            return;
        }

        long elapsed = SystemClock.elapsedRealtime() - refreshStartTime;
        if (elapsed > REFRESH_DELAY) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishRefresh((int) (REFRESH_DELAY - elapsed));
        }
    }

    /**
     * Brings targetPosition to the top of the list, choosing among three ways by where it sits
     * relative to the attached children. First and last positions come from attached child views,
     * which can include partly visible rows.
     */
    private void scrollRecyclerToPosition(RecyclerView mRecyclerView, int targetPosition) {
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (targetPosition < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前，使用smoothScrollToPosition
            mRecyclerView.smoothScrollToPosition(targetPosition);
        } else if (targetPosition <= lastItem) {
            // 第二种可能:跳转位置在第一个可见项之后，且在最后一个可见项之前
            // smoothScrollBy来滑动到指定位置
            int movePosition = targetPosition - firstItem;
            // Index among the attached children. Example: firstItem 4 and target 6 give child 2,
            // and that child's top offset is the distance to scroll so it lands at the top.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // The target is below the attached rows, so smoothScrollToPosition stops once it
            // appears at the bottom. The target is remembered, and the scroll listener calls this
            // method again when idle, this time landing in the middle branch.
            mRecyclerView.smoothScrollToPosition(targetPosition);
            scrollTargetPosition = targetPosition;
            scrollPending = true;
        }
    }

    /**
     * Maps -1 to 0 before scrolling; every other value, including other negatives, passes through
     * unchanged.
     */
    private void scrollRecyclerToPositionSafe(RecyclerView recyclerView, int position) {
        int targetPosition = position;
        if (position == -1) {
            targetPosition = position + 1;
        }

        scrollRecyclerToPosition(recyclerView, targetPosition);
    }

    /**
     * Linear search for the first row whose label equals label. It returns 0 for an empty label or
     * no match and never returns -1. Title rows carry the section name as label and are added
     * before their content rows, so a matching title row is the one found.
     */
    private int findNavigationIndex(String label) {
        if (TextUtils.isEmpty(label)) {
            return 0;
        }

        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(label, items.get(i).label)) {
                return i;
            }
        }

        return 0;
    }

    private void clearNavSwitching() {
        navSwitching = false;
    }

    /**
     * Called after a navigation scroll. If the list cannot scroll further down, the target row may
     * not have reached the top, so loading is set on targetIndex alone and the list redraws.
     * Otherwise every loading flag is cleared without a redraw. The flag reaches holders through
     * renderView on their next bind.
     */
    private void updateItemSelection(int targetIndex) {
        if (!itemRecyclerView.canScrollVertically(1)) {
            for (int i = 0; i < items.size(); i++) {
                final boolean selected = (i == targetIndex);
                items.get(i).loading = selected;
            }

            itemAdapter.notifyDataSetChanged();

            return;
        }

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).loading) {
                items.get(i).loading = false;
            }
        }
    }

    /**
     * Sends one navigation event built from the entry id plus the channel id; isClick chooses
     * between the "click" and "show" actions.
     */
    private void reportExposure(BookClassifyBean.NavBean navBean, boolean isClick) {
        HashMap<String, String> params = new HashMap<>();
        params.put(CHANNEL_ID_KEY, String.valueOf(channelId));

        Map<String, Object> bi = StatTracker.getInstance().buildParams(navBean.id, "43", params);
        StatTracker.getInstance().report(SPM_NAV_REPORT, isClick ? "click" : "show", bi);
    }

    /**
     * Reports a show event for entries from the first visible position up to, but not including,
     * the last visible one. With nothing laid out, both positions are -1 and nothing is sent. The
     * cast relies on the LinearLayoutManager set in initNavigation.
     */
    private void reportNavigationExposure() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) navigationRecyclerView.getLayoutManager();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        for (int i = firstVisibleItemPosition; i < lastVisibleItemPosition; i++) {
            reportExposure(navigationAdapter.getData().get(i), false);
        }
    }

    /**
     * Records the pull time for finishRefreshDelayed and reloads; the result comes back through
     * showClassifyPage or loadError.
     */
    private void onRefreshTriggered(RefreshLayout refreshLayout) {
        refreshStartTime = SystemClock.elapsedRealtime();
        presenter.loadClassifyPage(channelId);
    }

    /**
     * Hides the no-network view and shows the progress dialog, if one is set, before reloading.
     * bindData or onLoadFailed hides the dialog again.
     */
    private void onNoNetRetry(View view) {
        noNetLayout.setVisibility(View.GONE);
        if (progressDlgListener != null) {
            progressDlgListener.showProDialog();
        }

        presenter.loadClassifyPage(channelId);
    }

    @Override
    public void setPresenter(BookClassifyContract.ClassifyPresenter presenter) {
        this.presenter = presenter;
    }

    public void setProgressDlgListener(ProDialogCallback proDialogListener) {
        this.progressDlgListener = proDialogListener;
    }

    /**
     * Skipped while channelId is still -1, which holds until onCreateView reads the arguments, so
     * a visibility hint that arrives before the view exists sends nothing.
     */
    public void reportPageShow() {
        if (channelId == -1) {
            return;
        }

        Map<String, Object> bi = StatTracker.getInstance().buildPageParams(channelId, "43", "");
        StatTracker.getInstance().report(SPM_NAV_SHOW_REPORT, "show", bi);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Passes extraParams to reportExposure on each visible ClassifyLineThreeViewHolder and skips
     * holders of other types. It runs when the list goes idle and once, HANDLER_DELAY ms after the
     * view is built. Any exception, such as a failed cast, is printed and stops the remaining
     * rows.
     */
    public void refreshVisibleHolders() {
        if (this.itemRecyclerView == null || this.itemRecyclerView.getLayoutManager() == null) {
            return;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.itemRecyclerView.getLayoutManager();
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        try {
            for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                BaseViewHolder viewHolder = (BaseViewHolder) this.itemRecyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof ClassifyLineThreeViewHolder) {
                    ClassifyLineThreeViewHolder holder = (ClassifyLineThreeViewHolder) viewHolder;
                    holder.reportExposure(extraParams);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a page show each time the page becomes visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            reportPageShow();
        }
    }

    /**
     * Presenter failure callback. Without an activity the failure is dropped; otherwise handling
     * moves to the UI thread.
     */
    @Override
    public void loadError(int retCode, String retMsg) {
        if (getActivity() == null) {
            return;
        }

        YYHandler.getInstance().runOnUi(this::onLoadFailed);
    }

    /**
     * Ends refresh and load-more and hides the dialog. When rows are already shown it only toasts
     * the HTTP error; with an empty list it shows the no-network view after HANDLER_DELAY ms.
     */
    private void onLoadFailed() {
        finishRefreshDelayed();
        refreshLayout.finishLoadMore();
        if (progressDlgListener != null) {
            progressDlgListener.hideProDialog();
        }

        if (items.size() > 0) {
            ToastUtil2.show(getActivity(), R.string.http_error, Toast.LENGTH_SHORT);
        } else {
            noNetLayout.postDelayed(this::showNoNet, HANDLER_DELAY);
        }
    }

    /**
     * Presenter success callback. It is ignored once the fragment has no activity or isAttached is
     * false; otherwise binding is posted to the UI thread through YYHandler.runOnUi.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void showClassifyPage(BookClassifyBean.SecondClassifyBean models, List<BookClassifyBean.ModuleBean> tagTypeListBean, BookClassifyBean.AdsBean ads, List<BookClassifyBean.NavBean> navigation) {
        if (getActivity() == null || !isAttached) {
            return;
        }

        YYHandler.getInstance().runOnUi(() -> bindData(navigation, models, tagTypeListBean));
    }

    /**
     * Rebuilds the page from loaded data. It hides the dialog, ends the refresh, sets up the
     * navigation strip, regenerates the rows, and then switches between the empty and content
     * states.
     */
    private void bindData(List<BookClassifyBean.NavBean> navigation, BookClassifyBean.SecondClassifyBean models, List<BookClassifyBean.ModuleBean> tagTypeListBean) {
        if (progressDlgListener != null) {
            progressDlgListener.hideProDialog();
        }

        if (refreshLayout != null) {
            finishRefreshDelayed();
        }

        // The strip is shown only for more than two entries and is hidden for two or fewer. The
        // first entry is marked selected before the list reaches the adapter, and showing waits
        // HANDLER_DELAY ms.
        if (navigation != null && navigation.size() > 2) {
            navigation.get(0).selected = true;
            navigationRecyclerView.postDelayed(this::showNavigation, HANDLER_DELAY);
            navigationAdapter.setList(navigation);
            navigationRecyclerView.post(this::reportVisibleItems);
        } else {
            navigationRecyclerView.setVisibility(View.GONE);
        }

        // Theme rows are added first, then module rows, so row positions and findNavigationIndex
        // results follow this order.
        items.clear();
        generateThemeData(models);
        generateClassifyData(tagTypeListBean);
        // The list redraws at once, while the empty or content state switches after HANDLER_DELAY
        // ms; showContent redraws the list again.
        itemAdapter.notifyDataSetChanged();

        if (items.size() <= 0) {
            noContentLayout.postDelayed(this::showNoContent, HANDLER_DELAY);
        } else {
            noContentLayout.postDelayed(this::showContent, HANDLER_DELAY);
        }
    }

    /**
     * Adds an optional title row, then one typeLineTwo row for each pair of classifyList entries.
     * Each entry is stamped with the theme's id and name, which the click handler passes to
     * ClassifyActivity. Nothing is added when models is null or its list is null or empty.
     */
    private void generateThemeData(BookClassifyBean.SecondClassifyBean models) {
        if (models == null) {
            return;
        }

        List<BookClassifyBean.ClassifyBean> subList = models.classifyList;
        if (subList == null || subList.size() <= 0) {
            return;
        }

        if (!TextUtils.isEmpty(models.name)) {
            ModuleRenderObj titleObj = new ModuleRenderObj();
            titleObj.expanded = true;
            titleObj.selectedIndex = typeTitle;
            titleObj.label = models.name;
            items.add(titleObj);
        }

        int count = models.classifyList.size();
        // Example with 5 entries: i takes the values 0, 2 and 4, giving rows [0,1], [2,3] and [4].
        for (int i = 0; i < count; i += 2) {
            ModuleRenderObj moduleRenderObj = new ModuleRenderObj();
            moduleRenderObj.position = channelId;
            moduleRenderObj.expanded = true;
            moduleRenderObj.selectedIndex = typeLineTwo;
            moduleRenderObj.label = models.name;
            moduleRenderObj.moduleId = models.id;
            moduleRenderObj.moduleName = moduleRenderObj.label;

            List<BookClassifyBean.ClassifyBean> list = new ArrayList<>();
            list.add(models.classifyList.get(i));
            if ((i + 1) < count) {
                list.add(models.classifyList.get(i + 1));
            }

            // Marks the row holding the last entry. With 5 entries, i=4 gives 5 >= 4 (true) and
            // i=2 gives 3 >= 4 (false); with 4 entries, the row at i=2 gives 3 >= 3 (true).
            if ((i + 1) >= (count - 1)) {
                moduleRenderObj.loaded = true;
            } else {
                moduleRenderObj.loaded = false;
            }

            for (BookClassifyBean.ClassifyBean data : list) {
                data.moduleId = models.id;
                data.moduleName = models.name;
            }

            moduleRenderObj.classifies = list;
            moduleRenderObj.biPreTrace = trace;
            items.add(moduleRenderObj);
        }
    }

    /**
     * Works like generateThemeData for each module: an optional title row, then one typeLineThree
     * row per three tags, with every tag stamped with the module id and name. Modules with null
     * moduleTags are skipped entirely, title included, while an empty tag list still adds the
     * title.
     */
    private void generateClassifyData(List<BookClassifyBean.ModuleBean> tagTypeListBean) {
        if (tagTypeListBean == null) {
            return;
        }

        for (BookClassifyBean.ModuleBean bean : tagTypeListBean) {
            if (bean.moduleTags == null) {
                continue;
            }

            if (!TextUtils.isEmpty(bean.name)) {
                ModuleRenderObj titleObj = new ModuleRenderObj();
                titleObj.expanded = true;
                titleObj.selectedIndex = typeTitle;
                titleObj.label = bean.name;
                items.add(titleObj);
            }

            int count = bean.moduleTags.size();
            // Example with 7 tags: i takes the values 0, 3 and 6, giving rows of 3, 3 and 1 tags.
            for (int i = 0; i < count; i += 3) {
                ModuleRenderObj obj = new ModuleRenderObj();
                obj.position = channelId;
                obj.expanded = true;
                obj.selectedIndex = typeLineThree;
                obj.label = bean.name;
                obj.moduleId = bean.id;
                obj.moduleName = obj.label;

                List<BookClassifyBean.ModuleBean.ModuleTagBean> list = new ArrayList<>();
                list.add(bean.moduleTags.get(i));
                if ((i + 1) < count) {
                    list.add(bean.moduleTags.get(i + 1));
                }
                if ((i + 2) < count) {
                    list.add(bean.moduleTags.get(i + 2));
                }

                // Last-row marker. With 7 tags, i=6 gives 8 >= 6 (true) and i=3 gives 5 >= 6
                // (false); with 6 tags, the row at i=3 gives 5 >= 5 (true).
                if ((i + 2) >= (count - 1)) {
                    obj.loaded = true;
                } else {
                    obj.loaded = false;
                }

                for (BookClassifyBean.ModuleBean.ModuleTagBean data : list) {
                    data.moduleId = bean.id;
                    data.moduleName = bean.name;
                }

                obj.moduleTags = list;
                obj.biPreTrace = trace;
                items.add(obj);
            }
        }
    }

    /**
     * The listener's isShow answer, together with isHidden, decides isFragmentShowing for banner
     * holders; with no listener set, the fragment counts as not showing.
     */
    public void setFragmentStateListener(AdResponse listener) {
        fragmentStateListener = listener;
    }

    /**
     * Loads only while no rows exist, so returning to a filled page does not reload. The
     * empty-state views are hidden and the dialog shown only when a dialog listener is set; the
     * load itself is requested either way.
     */
    @Override
    public void onLazyLoad() {
        if (items.size() <= 0) {
            if (progressDlgListener != null) {
                if (noNetLayout != null) {
                    noNetLayout.setVisibility(View.GONE);
                }
                if (noContentLayout != null) {
                    noContentLayout.setVisibility(View.GONE);
                }

                progressDlgListener.showProDialog();
            }

            presenter.loadClassifyPage(channelId);
        }
    }

    @Override
    public int getResId() {
        return R.layout.module_fragment_book_classify_page;
    }

    /**
     * Reuses the cached rootView when the view is recreated: the view is detached from its old
     * parent and returned as it is, so arguments, presenter and listeners are set up only on the
     * first call. That first call reads the arguments, builds the trace, creates the presenter,
     * and wires refresh, empty-state retries, the navigation strip and the item list.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }

            return rootView;
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing keys fall back to 0 for the channel and empty strings for the title and
            // trace; without arguments, channelId stays -1.
            channelId = arguments.getInt("ChannelId", 0);
            classifyTitle = arguments.getString("ClassifyTitle", "");
            isSecondPage = arguments.getBoolean("isSecondPage");
            trace = arguments.getString("Trace", "");
            trace = StatTracker.getInstance().buildTrace(trace, "43-1-1", channelId + "");
        }

        rootView = inflater.inflate(R.layout.module_fragment_book_classify_page, null);
        new ClassifyPresenterImpl(this);

        navigationRecyclerView = rootView.findViewById(R.id.navigation_rv);
        navigationRecyclerView.setBackgroundColor(navigationRecyclerView.getResources().getColor(R.color.transColor));
        navigationRecyclerView.setPadding(Util.Size.dp2px(20.0F), Util.Size.dp2px(8.0F), 0, Util.Size.dp2px(8.0F));

        refreshLayout = rootView.findViewById(R.id.book_classify_page_refreshLayout);
        refreshLayout.setRefreshHeader(new AppRefreshHeaderView(getActivity()));
        // Only pull-to-refresh is used here; load-more is switched off.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefreshTriggered);

        noContentLayout = rootView.findViewById(R.id.view_no_content_layout);
        // Tapping the empty view retries the load and shows the dialog, as onNoNetRetry does.
        noContentLayout.setOnClickListener(view -> {
            noContentLayout.setVisibility(View.GONE);
            if (progressDlgListener != null) {
                progressDlgListener.showProDialog();
            }
            presenter.loadClassifyPage(channelId);
        });

        noNetLayout = rootView.findViewById(R.id.view_no_net_layout);
        noNetLayout.setOnClickListener(this::onNoNetRetry);

        initNavigation();

        items.clear();
        itemRecyclerView = rootView.findViewById(R.id.book_classify_page_item_recyclerview);
        itemRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        itemRecyclerView.setLayoutManager(linearLayoutManager);
        // Turns off change animations so notifyDataSetChanged redraws rows without a crossfade;
        // the cast expects the default animator.
        if (itemRecyclerView.getItemAnimator() != null) {
            ((DefaultItemAnimator) itemRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        itemRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Second pass of a scroll started in the last branch of scrollRecyclerToPosition.
                // The flag is cleared before the call, so it is set again only if the target is
                // still below the attached rows.
                if (scrollPending && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollPending = false;
                    // A scroll is still pending, so scroll to the target position once more.
                    scrollRecyclerToPosition(itemRecyclerView, scrollTargetPosition);
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    refreshVisibleHolders();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // While a navigation tap scrolls the list, the strip keeps the tapped entry
                // instead of following the rows passing by.
                if (navSwitching) {
                    return;
                }

                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                // The top visible row's label is its section name, so the navigation entry with
                // the same name becomes selected.
                String topVisibleChildLabel = items.get(firstVisibleItemPosition).label;
                selectNavigation(topVisibleChildLabel);
            }
        });
        itemAdapter = new BookClassifyPageFragment.BookClassifyPageRecyclerViewAdapter();
        itemRecyclerView.setAdapter(itemAdapter);
        itemRecyclerView.addItemDecoration(new BookClassifyDecoration());
        // Initial exposure pass after HANDLER_DELAY ms; later passes run whenever scrolling stops.
        itemRecyclerView.postDelayed(this::refreshVisibleHolders, HANDLER_DELAY);
        return rootView;
    }

    /**
     * Counts the entries handed to the strip, including when the strip is hidden because it has
     * two or fewer.
     */
    public int getNavigationCount() {
        return navigationAdapter.getData().size();
    }

    /**
     * Renders the shared items list, using each row's selectedIndex as its view type. Clicks are
     * routed by holder type either to a jump or to ClassifyActivity.
     */
    public class BookClassifyPageRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * True only when the fragment is not hidden and the listener reports it as shown.
         */
        private boolean isFragmentShowing() {
            return !isHidden() && fragmentStateListener != null && fragmentStateListener.isShow();
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Positions past the end of items map to -1.
            if (position < items.size()) {
                return items.get(position).selectedIndex;
            }

            return -1;
        }

        /**
         * A new listener is created on every bind. It reads the activity at click time and casts
         * the model according to the holder class that sent it.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int i) {
            ((BaseViewHolder) viewHolder).renderView(items.get(i), new BaseViewHolder.ViewHolderListener() {
                @Override
                public void onClickListener(Object model, String trace, Object... args) {
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    // Banner clicks hand the ad's jump URL, display name and trace to
                    // JsonUtils.handleJump.
                    if (viewHolder instanceof ClassifyBannerViewHolder) {
                        BookClassifyBean.AdsBean.AdBean data = (BookClassifyBean.AdsBean.AdBean) model;
                        if (getActivity() != null) {
                            JsonUtils.handleJump(getActivity(), data.jumpUrl, data.displayName, trace);
                        }
                    } else if (viewHolder instanceof ClassifyLineTwoViewHolder) {
                        // Theme entries open ClassifyActivity with the channel, the page title,
                        // and the module id and name stamped in generateThemeData.
                        BookClassifyBean.ClassifyBean data = (BookClassifyBean.ClassifyBean) model;
                        if (data != null) {
                            ClassifyActivity.startWithClassify(activity, channelId, classifyTitle, data.moduleId, data.moduleName, data.id, data.name, data, trace);
                        }
                    } else if (viewHolder instanceof ClassifyLineThreeViewHolder) {
                        // Tag entries open ClassifyActivity through startWithTag, with the module
                        // id and name stamped in generateClassifyData.
                        BookClassifyBean.ModuleBean.ModuleTagBean data = (BookClassifyBean.ModuleBean.ModuleTagBean) model;
                        if (data != null) {
                            ClassifyActivity.startWithTag(activity, channelId, classifyTitle, data.moduleId, data.moduleName, data.id, data.name, data, trace);
                        }
                    }
                }

                @Override
                public void onLongClick(Object model, String trace, Object... args) {
                    // Ignore...
                }

                @Override
                public void onReadBtnClickListener(Object model, String trace, Object... args) {
                    // Ignore...
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            FragmentActivity activity = getActivity();
            LayoutInflater inflater = LayoutInflater.from(activity);
            BaseViewHolder baseViewHolder = null;
            switch (viewType) {
                case typeBanner:
                    baseViewHolder = new ClassifyBannerViewHolder(inflater.inflate(R.layout.module_view_holder_classify_banner, viewGroup, false), activity);
                    ((ClassifyBannerViewHolder) baseViewHolder).setFragmentStateListener(() -> BookClassifyPageRecyclerViewAdapter.this.isFragmentShowing());
                    break;

                case typeTitle:
                    baseViewHolder = new ClassifyTitleViewHolder(inflater.inflate(R.layout.module_view_holder_classify_title, viewGroup, false), activity);
                    break;

                case typeLineTwo:
                    baseViewHolder = new ClassifyLineTwoViewHolder(inflater.inflate(R.layout.module_view_holder_classify_content_theme, viewGroup, false), activity);
                    break;

                case typeLineThree:
                    baseViewHolder = new ClassifyLineThreeViewHolder(inflater.inflate(R.layout.module_view_holder_classify_content_tag, viewGroup, false), activity);
                    break;
            }

            return baseViewHolder;
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);
        }

        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder viewHolder) {
            // Forwards recycling to the holder through viewRecycled.
            super.onViewRecycled(viewHolder);
            ((BaseViewHolder) viewHolder).viewRecycled();
        }
    }

    /**
     * Empties the map that refreshVisibleHolders passes to tag holders; the same map instance is
     * reused across all of those calls.
     */
    public void clearExtraParams() {
        extraParams.clear();
    }
}
