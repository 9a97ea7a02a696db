/*
 * Shows paged book search results in a RecyclerView, with a sort popup and a filter panel above
 * the list. Each search starts in reload, requestFirstPage or loadNextPage, which pass through
 * requestSearch to the presenter; replies come back through showSearchResult or showSearchError
 * and are applied on the UI thread. renderResults turns each page of books into SearchRenderObject
 * rows in renderObjects, and the inner adapter reads that list directly. showConditions fills the
 * sort options and filter groups that requestSearch later sends. An EventBus subscription makes a
 * row redraw when its book is added to the bookshelf.
 */
package com.evveza.adreader.ui.search.result;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.evveza.adreader.R;
import com.evveza.adreader.ui.bookdetail.BookDetailActivity;
import com.evveza.adreader.ui.main.rankList.newversion.pop.ListPopup;
import com.evveza.adreader.ui.search.adapter.SortOptionAdapter;
import com.evveza.adreader.view.YYBiTextView;
import com.evveza.adreader.viewHolder.base.BaseViewHolder;
import com.evveza.adreader.viewHolder.bookStore.BottomTipsViewHolder;
import com.evveza.adreader.viewHolder.bookVault.LoadErrorViewHolder;
import com.evveza.adreader.viewHolder.search.SearchEmptyTipViewHolder;
import com.evveza.adreader.viewHolder.search.SearchRecommendLineFourViewHolder;
import com.evveza.adreader.viewHolder.search.SearchRenderObject;
import com.evveza.adreader.viewHolder.search.SearchResultViewHolder;
import com.evveza.common.YYHandler;
import com.evveza.common.base.YYBaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.reader.core.data.event.AddBookshelfEvent;
import app.db.entity.StatTracker;
import qa.qw.q8.qn.search.SearchListener;
import app.search.contract.SearchContract;
import app.search.contract.SearchPresenter;
import app.history.model.BookListResponse;
import app.history.model.SearchOptions;
import app.reader.constants.JsonUtils;
import app.reader.constants.ResourceUtil;

/**
 * Implements the presenter's View2 callbacks; the result and condition callbacks hand their UI
 * work to YYHandler.runOnUi instead of touching views directly.
 */
public class SearchResultFragment extends YYBaseFragment implements SearchContract.View2 {
    public static final String TAG = "SearchResultFragment";
    /**
     * Argument key written by newInstance and read back in onViewCreated.
     */
    private static final String KEY_TRACE = "trace_key";
    /**
     * Passed to the BI text views and copied into every render object; replaced by the fragment
     * argument once the view is created.
     */
    private String trace = "";

    private SearchRecyclerViewAdapter adapter;
    private RecyclerView recyclerView;

    private SmartRefreshLayout refreshLayout;
    private ViewGroup filtrateView;
    private YYBiTextView sortText;
    private YYBiTextView filterText;

    private SearchFiltrateGroup filtrateGroup;

    private ViewGroup noNetLayout;
    private ViewGroup noContentLayout;
    public ListPopup<?> popup;
    public SortOptionAdapter sortAdapter;

    /**
     * View-type ids stored in SearchRenderObject.type; as constant final ints they can serve as
     * case labels in onCreateViewHolder.
     */
    private final int typeResult = 1;
    private final int typeRecommend = 2;
    private final int typeTips = 100;
    private final int typeLoadError = 101;
    private final int typeEmptyTip = 102;

    private SearchListener searchListener;
    private KeywordProvider keywordProvider;
    /**
     * One-based page being requested; loadNextPage raises it before the request and
     * showSearchError lowers it again when the request fails.
     */
    private int page = 1;
    /**
     * Sent as the request size; a reply with fewer books than this is taken as the last page.
     */
    public final int pageSize = 20;
    /**
     * Parameter name from the sort group; while it is non-empty, requestSearch sends sortValue
     * under this key.
     */
    private String conditionKey = "";
    public String sortName = "";
    /**
     * An empty sortValue counts as "no sort chosen" in updateSortText and requestFirstPage.
     */
    public String sortValue = "";

    /**
     * Rows backing the adapter, which reads this list directly, so each change here is followed by
     * a notify call.
     */
    public List<SearchRenderObject> renderObjects = new ArrayList<>();
    public List<SearchOptions.SortGroup.SortOption> sortOptions = new ArrayList<>();
    /**
     * True when a first page has highlighted books or has nothing to show; picks the filter bar
     * background (transparent when true, white otherwise) and decides whether recommendations go
     * on top.
     */
    public boolean containsHtmlTag = true;

    private SearchContract.Presenter presenter;
    private String searchContent;

    // ======================= 行为传参 =======================
    private int source;
    /**
     * Tracking values copied into each render object; set by setTrackInfo.
     */
    private String preCfgId = "";
    private String preId = "";

    /**
     * Supplies the raw keyword that getKeywordTrimmed cleans.
     */
    public interface KeywordProvider {
        String getKeyword();
    }

    @Override
    public int getResId() {
        return R.layout.module_search_fragment_result;
    }


    /**
     * Stores the tracking values; source is overwritten again by each reload call.
     */
    public void setTrackInfo(int source, String preCfgId, String preId) {
        this.source = source;
        this.preCfgId = preCfgId;
        this.preId = preId;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            trace = bundle.getString(KEY_TRACE);
        }

        // presenter is only assigned through setPresenter, and loadConditions is called on it
        // below, so setPresenter has to run during this construction.
        new SearchPresenter(this);

        refreshLayout = view.findViewById(R.id.search_refreshLayout);
        // Pull-to-refresh and auto load-more are off, so new pages only come from the user's
        // load-more gesture, which reaches loadNextPage through onRefresh.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnLoadMoreListener(refreshLayout1 -> {
            onRefresh(refreshLayout1);
        });

        recyclerView = view.findViewById(R.id.search_recyclerview);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Every scroll state change tells the search listener onDone through
        // handleScrollStateChanged.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                handleScrollStateChanged(SearchResultFragment.this);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        adapter = new SearchRecyclerViewAdapter();
        recyclerView.setAdapter(adapter);

        filtrateView = view.findViewById(R.id.search_filtrate);
        // The empty listener makes the bar clickable, so its touches are consumed and do not reach
        // views beneath it.
        filtrateView.setOnClickListener(v -> {
        });

        sortText = view.findViewById(R.id.search_filtrate_0);
        // The BI ids and trace tie the reportClick calls in onSortClicked and onFilterClicked to
        // this search.
        sortText.setBiInfo("40-4-5", 0, trace,new HashMap<String, String>());
        sortText.setOnClickListener(this::onSortClicked);
        filterText = view.findViewById(R.id.search_filtrate_1);
        filterText.setBiInfo("40-4-7", 0, trace,new HashMap<String, String>());
        filterText.setOnClickListener(this::onFilterClicked);

        filtrateGroup = view.findViewById(R.id.search_filtrate_group);
        // Choosing filters in the group triggers onFiltrateChanged, which restarts the search at
        // page 1.
        filtrateGroup.setFiltrateListener(this::onFiltrateChanged);

        // 没有网络 状态布局
        noNetLayout = view.findViewById(R.id.view_no_net_layout);
        // Inside the state layouts, view_no_content_error is hidden and the tv_action_intro text
        // is replaced with the search message.
        View viewNoContent = view.findViewById(R.id.view_no_content_error);
        viewNoContent.setVisibility(View.GONE);
        TextView noNetTips = view.findViewById(R.id.tv_action_intro);
        noNetTips.setText(R.string.search_result_no_content);
        noNetLayout.setOnClickListener(this::onNoNetClicked);
        // 没有内容 状态布局
        noContentLayout = view.findViewById(R.id.view_no_content_layout);
        noContentLayout.setOnClickListener(this::onNoContentClicked);

        // Conditions and the first page are requested together; source here is whatever
        // setTrackInfo stored before the view existed, or 0.
        presenter.loadConditions();
        reload(true, source);

        // The check prevents a second registration when the view is created again; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Highlights the sort button, collapses the filter panel, restores the filter button's look
     * from its choices and then opens the popup.
     */
    private void onSortClicked(View view) {
        sortText.reportClick();
        updateSortText(true);
        notifyDone();

        updateFilterText(false);
        filtrateGroup.setVisibility(View.GONE);
        filtrateView.setBackgroundColor(ResourceUtil.getColor(containsHtmlTag ? R.color.transColor : R.color.color_white));
        showSortPopup();
    }

    /**
     * Toggles the filter panel; opening it gives the bar a white background and returns the sort
     * button to its idle look, while closing it restores the background chosen by containsHtmlTag.
     */
    private void onFilterClicked(View view) {
        int visibility = filtrateGroup.getVisibility();
        if (visibility == View.GONE) {
            filterText.reportClick();
            filtrateGroup.setVisibility(View.VISIBLE);
            filtrateView.setBackgroundColor(ResourceUtil.getColor(R.color.color_white));
            updateFilterText(true);
            notifyDone();

            updateSortText(false);
        } else {
            filtrateGroup.setVisibility(View.GONE);
            filtrateView.setBackgroundColor(ResourceUtil.getColor(containsHtmlTag ? R.color.transColor : R.color.color_white));
            updateFilterText(false);
        }
    }

    /**
     * Any change of filter choices restarts at page 1; requestFirstPage decides whether
     * recommendations are requested.
     */
    private void onFiltrateChanged() {
        filtrateView.setBackgroundColor(ResourceUtil.getColor(containsHtmlTag ? R.color.transColor : R.color.color_white));
        updateFilterText(false);

        page = 1;
        requestFirstPage();
    }

    /**
     * Retry from the no-network state. The filter bar only becomes visible in applyOptions, so
     * while it is hidden the conditions are requested again; filters are kept because resetFilters
     * is false.
     */
    private void onNoNetClicked(View view) {
        noNetLayout.setVisibility(View.GONE);
        noContentLayout.setVisibility(View.GONE);
        if (filtrateView.getVisibility() == View.GONE) {
            presenter.loadConditions();
        }
        reload(false, source);
    }

    /**
     * Same retry as the no-network state, started from the no-content layout.
     */
    private void onNoContentClicked(View view) {
        noNetLayout.setVisibility(View.GONE);
        noContentLayout.setVisibility(View.GONE);
        if (filtrateView.getVisibility() == View.GONE) {
            presenter.loadConditions();
        }
        reload(false, source);
    }

    /**
     * Builds the rows for one page. A first page clears the list and recomputes containsHtmlTag.
     * Example: page 1, three untagged books, five recommendations gives [empty tip, recommend,
     * book0, book1, book2, tips]. With tagged books, or on later pages, a recommendation row goes
     * before the fifth book or after the last book when there are at most four.
     */
    private void renderResults(int page, List dataList, BookListResponse bookListResponse, String associateWord) {
        // Ends the load-more animation first, whatever the outcome.
        refreshLayout.finishLoadMore();
        if (page == 1) {
            // Starts false for a new first page; the loop below sets it once any book carries a
            // highlight tag.
            containsHtmlTag = false;
            renderObjects.clear();
            recyclerView.scrollToPosition(0);
        }

        if (dataList.size() > 0) {
            if (page == 1) {
                for (BookListResponse.BookItem bean : (List<BookListResponse.BookItem>) dataList) {
                    // The loop stops at the first tagged book, since one is enough.
                    if (containsHtmlTag) {
                        break;
                    }
                    containsHtmlTag = hasFontTag(bean);
                }
            }

            if (page == 1 && !containsHtmlTag) {
                // 首页且无高亮结果：推荐放在顶部
                if (bookListResponse.recommendList != null && bookListResponse.recommendList.size() >= 4) {
                    SearchRenderObject renderObject1 = new SearchRenderObject();
                    renderObject1.type = typeRecommend;
                    renderObject1.associateWord = associateWord;
                    renderObject1.trace = trace;
                    renderObject1.recommendList = bookListResponse.recommendList;
                    // A top recommendation row takes resultIndex 0, the same index as the first
                    // book.
                    renderObject1.resultIndex = 0;
                    renderObject1.sortValue = sortValue;
                    renderObject1.source = source;
                    renderObject1.preCfgId = preCfgId;
                    renderObject1.preId = preId;
                    renderObjects.add(renderObject1);
                }
                // resultIndex is the book's place within this page, so it restarts at 0 on every
                // page.
                for (int i = 0; i < dataList.size(); i++) {
                    int position = i;
                    BookListResponse.BookItem bean = (BookListResponse.BookItem) dataList.get(i);
                    SearchRenderObject renderObject2 = new SearchRenderObject();
                    renderObject2.type = typeResult;
                    renderObject2.trace = trace;
                    renderObject2.associateWord = associateWord;
                    renderObject2.resultIndex = position;
                    renderObject2.sortValue = sortValue;
                    renderObject2.listBean = bean;
                    renderObject2.source = source;
                    renderObject2.preCfgId = preCfgId;
                    renderObject2.preId = preId;
                    renderObjects.add(renderObject2);
                }
            } else {
                // Runs for a tagged first page and for every later page, whether tagged or not.
                for (int i = 0; i < dataList.size(); i++) {
                    int position = i;
                    BookListResponse.BookItem bean = (BookListResponse.BookItem) dataList.get(i);
                    // At position 4 the recommendation row is added before the fifth book, with
                    // resultIndex 4.
                    if (position == 4 && bookListResponse.recommendList != null && bookListResponse.recommendList.size() >= 4) {
                        SearchRenderObject renderObject1 = new SearchRenderObject();
                        renderObject1.type = typeRecommend;
                        renderObject1.associateWord = associateWord;
                        renderObject1.trace = trace;
                        renderObject1.recommendList = bookListResponse.recommendList;
                        renderObject1.resultIndex = position;
                        renderObject1.sortValue = sortValue;
                        renderObject1.source = source;
                        renderObject1.preCfgId = preCfgId;
                        renderObject1.preId = preId;
                        renderObjects.add(renderObject1);
                    }
                    SearchRenderObject renderObject2 = new SearchRenderObject();
                    renderObject2.type = typeResult;
                    renderObject2.trace = trace;
                    renderObject2.associateWord = associateWord;
                    renderObject2.resultIndex = position;
                    renderObject2.sortValue = sortValue;
                    renderObject2.listBean = bean;
                    renderObject2.source = source;
                    renderObject2.preCfgId = preCfgId;
                    renderObject2.preId = preId;
                    renderObjects.add(renderObject2);
                }

                // 不超过4个，在底部拼接推荐
                if (dataList.size() <= 4 && bookListResponse.recommendList != null && bookListResponse.recommendList.size() >= 4) {
                    SearchRenderObject renderObject1 = new SearchRenderObject();
                    renderObject1.trace = trace;
                    renderObject1.type = typeRecommend;
                    renderObject1.associateWord = associateWord;
                    renderObject1.recommendList = bookListResponse.recommendList;
                    // With at most four books the loop never reaches position 4, so this row is
                    // the only recommendation; its resultIndex equals the book count, for example
                    // 3 for three books.
                    renderObject1.resultIndex = dataList.size();
                    renderObject1.sortValue = sortValue;
                    renderObject1.source = source;
                    renderObject1.preCfgId = preCfgId;
                    renderObject1.preId = preId;
                    renderObjects.add(renderObject1);
                }
            }

            // A short page means no more data: for example 19 books turn load-more off and add the
            // tips row, while 20 keep it on.
            if (dataList.size() < pageSize) {
                refreshLayout.setEnableLoadMore(false);

                SearchRenderObject tipsObject = new SearchRenderObject();
                tipsObject.trace = trace;
                tipsObject.type = typeTips;
                tipsObject.source = source;
                tipsObject.preCfgId = preCfgId;
                tipsObject.preId = preId;
                renderObjects.add(tipsObject);
            }
        } else if (renderObjects.size() > 0) {
            refreshLayout.setEnableLoadMore(false);

            SearchRenderObject tipsObject = new SearchRenderObject();
            tipsObject.trace = trace;
            tipsObject.type = typeTips;
            tipsObject.source = source;
            tipsObject.preCfgId = preCfgId;
            tipsObject.preId = preId;
            renderObjects.add(tipsObject);
        }

        // Nothing to show: the no-content layout appears and containsHtmlTag is set true so later
        // background toggles use the transparent colour.
        if (renderObjects.size() <= 0) {
            containsHtmlTag = true;
            filtrateView.setBackgroundColor(ResourceUtil.getColor(R.color.transColor));
            noNetLayout.setVisibility(View.GONE);
            noContentLayout.setVisibility(View.VISIBLE);
        } else {
            // Runs before the empty-tip row is inserted at index 0, so that row gets no boundary
            // flags.
            updateBoundaryFlags();

            filtrateView.setBackgroundColor(ResourceUtil.getColor(!containsHtmlTag ? R.color.color_white : R.color.transColor));

            if (page == 1 && !containsHtmlTag) {
                SearchRenderObject renderObject = new SearchRenderObject();
                renderObject.type = typeEmptyTip;
                renderObject.trace = trace;
                renderObject.associateWord = associateWord;
                renderObject.resultIndex = 0;
                renderObject.sortValue = sortValue;
                renderObject.listBean = null;
                renderObject.source = source;
                renderObject.preCfgId = preCfgId;
                renderObject.preId = preId;
                // Uses the same four-item threshold as the recommendation rows above.
                renderObject.hasRecommend = !(bookListResponse.recommendList == null || bookListResponse.recommendList.size() < 4);
                renderObjects.add(0, renderObject);
            }

            noNetLayout.setVisibility(View.GONE);
            noContentLayout.setVisibility(View.GONE);
            // A load-error row left by an earlier failed page is dropped once new data arrives.
            removeLoadErrorItems();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Removing through the iterator avoids the ConcurrentModificationException a removal inside a
     * for-each would cause.
     */
    private void removeLoadErrorItems() {
        Iterator<SearchRenderObject> iterator = renderObjects.iterator();
        while (iterator.hasNext()) {
            SearchRenderObject item = iterator.next();
            if (item.type == typeLoadError) {
                iterator.remove();
            }
        }
    }

    /**
     * Copies containsHtmlTag into each row and sets isTop and isBottom. A recommendation row is
     * top, and the row before it becomes bottom. Row 0 is top. The last row is bottom, and so is
     * the one before it when the last row is tips or error. Other rows are cleared. Example
     * [book0, rec, book1, tips]: book0 top and bottom, rec top, book1 cleared and then bottom,
     * tips bottom. Row 0 is tested before the last-row case, so a one-row list never reaches index
     * -1.
     */
    private void updateBoundaryFlags() {
        for (int i = 0; i < renderObjects.size(); i++) {
            SearchRenderObject renderObject = renderObjects.get(i);
            renderObject.resultContainsHtmlTag = containsHtmlTag;
            if (renderObject.type == typeRecommend) {
                renderObject.isTop = true;
                int index = i - 1;
                if (index >= 0) {
                    renderObjects.get(index).isBottom = true;
                }
            } else if (i == 0) {
                renderObject.isTop = true;
            } else if (i == renderObjects.size() - 1) {
                renderObject.isBottom = true;
                if (renderObject.type == typeTips || renderObject.type == typeLoadError) {
                    int index = i - 1;
                    renderObjects.get(index).isBottom = true;
                }
            } else {
                renderObject.isTop = false;
                renderObject.isBottom = false;
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void updateFilterText(boolean selected) {
        if (selected) {
            filterText.setTextColor(getResources().getColor(R.color.color_theme));
            filterText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_search_filter_select), null, null, null);
        } else {
            if (filtrateGroup.getChoiceMap().size() > 0) {
                filterText.setTextColor(getResources().getColor(R.color.color_theme));
                filterText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_search_filter_select), null, null, null);
            } else {
                filterText.setTextColor(getResources().getColor(R.color.black999));
                filterText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_search_filter), null, null, null);
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private void updateSortText(boolean selected) {
        if (selected) {
            sortText.setTextColor(getResources().getColor(R.color.color_theme));
            sortText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.search_filtrate_zonghe_dianji), null);
        } else {
            if (!TextUtils.isEmpty(sortValue)) {
                sortText.setTextColor(getResources().getColor(R.color.color_theme));
                sortText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.search_filtrate_zonghe_dao), null);
            } else {
                sortText.setTextColor(getResources().getColor(R.color.black999));
                sortText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.search_filtrate_zonghe), null);
            }
        }
    }

    /**
     * Without options no popup is shown. The popup and adapter are created once and reused, and
     * the options are bound only at that first creation; size, item listener and dismiss callback
     * are set again on every show.
     */
    private void showSortPopup() {
        if (sortOptions == null || sortOptions.isEmpty()) {
            return;
        }
        if (null == popup) {
            popup = new ListPopup<>(getActivity());
        }

        if (null == sortAdapter) {
            sortAdapter = new SortOptionAdapter(getActivity());
            popup.bindAdapter(sortAdapter);
            sortAdapter.setOptions(sortOptions);
        }
        popup.configure(JsonUtils.dpToPx(134.0F), JsonUtils.dpToPx(277.0F), this::onSortSelected);
        popup.setDismissCallback(this::onPopupDismiss);
        popup.showAt(sortText);
    }

    /**
     * position indexes sortOptions, the list given to the adapter; the chosen option's name
     * becomes the button text and its value goes into the next request, which restarts at page 1.
     */
    private void onSortSelected(AdapterView<?> parent, View view, int position, long itemId) {
        sortAdapter.setSelectedPosition(position);
        sortName = sortOptions.get(position).name;
        sortValue = sortOptions.get(position).value;
        sortText.setText(sortName);
        updateSortText(false);
        page = 1;
        requestFirstPage();
        popup.hidePopup();
    }

    /**
     * Closing the popup without a choice returns the sort button to the look that matches
     * sortValue.
     */
    private void onPopupDismiss() {
        updateSortText(false);
    }

    /**
     * Later pages always ask for no recommendations (argument 0).
     */
    private void loadNextPage() {
        page++;
        requestSearch(0);
    }

    private void onRefresh(RefreshLayout layout) {
        loadNextPage();
    }

    /**
     * Putting trace in the arguments lets it survive fragment recreation, since the framework
     * keeps the argument bundle.
     */
    public static SearchResultFragment newInstance(String trace) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TRACE, trace);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Showing the filter bar here also marks the conditions as loaded for the retry handlers; the
     * first sort option gives the button text, so the sort group needs at least one option.
     */
    private void applyOptions(SearchOptions options) {
        filtrateView.setVisibility(View.VISIBLE);
        sortText.setText(options.sort.options.get(0).name);
        applySortGroup(options.sort, trace);
        filtrateGroup.bindFiltrates(options.filters, trace);
    }

    /**
     * Public entry for a new search. source is stored even when the view is not created yet, and
     * then the method returns. resetFilters clears the filter choices and restores the sort text.
     * The first page is then requested with recommendations (argument 1).
     */
    public void reload(boolean resetFilters, int source) {
        this.source = source;
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setEnableLoadMore(true);
        noNetLayout.setVisibility(View.GONE);
        noContentLayout.setVisibility(View.GONE);
        notifyDone();

        getSearchContent();

        if (resetFilters) {
            filtrateGroup.resetAll();
            sortText.setText(sortName);
        }
        updateSortText(false);
        filtrateGroup.setVisibility(View.GONE);
        filtrateView.setBackgroundColor(ResourceUtil.getColor(containsHtmlTag ? R.color.transColor : R.color.color_white));
        updateFilterText(false);

        page = 1;
        requestSearch(1);
    }

    /**
     * Static forwarders used by the scroll listener and by the load-error row.
     */
    public static void handleScrollStateChanged(SearchResultFragment fragment) {
        fragment.notifyDone();
    }

    public static void retryLoad(SearchResultFragment fragment) {
        fragment.loadNextPage();
    }

    /**
     * Load-more is turned back on before each request; renderResults turns it off again on a short
     * page.
     */
    private void requestSearch(int shouldLoadRecommend) {
        refreshLayout.setEnableLoadMore(true);

        HashMap<String, String> selectedParams = new HashMap<>();
        if (!TextUtils.isEmpty(conditionKey)) {
            selectedParams.put(conditionKey, sortValue);
        }
        // Filter choices are written after the sort entry, so a filter key equal to conditionKey
        // replaces the sort value.
        Map<String, String> filterParams = filtrateGroup.getChoiceMap();
        for (Map.Entry<String, String> entry : filterParams.entrySet()) {
            selectedParams.put(entry.getKey(), entry.getValue());
        }

        presenter.search(
                page, pageSize,
                getSearchContent(), shouldLoadRecommend, selectedParams
        );
    }

    /**
     * Asks for recommendations (1) only when no sort value is set and no filter is chosen; either
     * one gives 0.
     */
    private void requestFirstPage() {
        int requestType = !TextUtils.isEmpty(sortValue) || filtrateGroup.getChoiceMap().size() > 0 ? 0 : 1;
        requestSearch(requestType);
    }

    /**
     * With no rows, the full no-network layout appears. Otherwise load-more is marked failed and a
     * single load-error row is put at the end, which the user taps to retry.
     */
    private void showLoadError() {
        filtrateView.setBackgroundColor(ResourceUtil.getColor(R.color.transColor));
        if (renderObjects.size() <= 0) {
            noContentLayout.setVisibility(View.GONE);
            noNetLayout.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.finishLoadMore(false);
            removeLoadErrorItems();
            SearchRenderObject renderObject = new SearchRenderObject();
            renderObject.type = typeLoadError;
            renderObjects.add(renderObject);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the first row whose book id matches, or -1; recommendation, tips and error rows
     * carry no listBean, so they never match.
     */
    private int findPositionByBookId(int bookId) {
        if (renderObjects != null && renderObjects.size() > 0) {
            for (int i = 0; i < renderObjects.size(); i++) {
                SearchRenderObject renderObject = renderObjects.get(i);
                if (renderObject != null && renderObject.listBean != null && renderObject.listBean.id == bookId) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void setSearchContent(String content) {
        searchContent = content;
    }

    public String getSearchContent() {
        return searchContent;
    }

    /**
     * Gives 1 when only the second book is tagged and 0 when both or neither are.
     */
    private int compareByHtmlTag(BookListResponse.BookItem first, BookListResponse.BookItem second) {
        boolean firstHasTag = hasFontTag(first);
        boolean secondHasTag = hasFontTag(second);
        return (secondHasTag ? 1 : 0) - (firstHasTag ? 1 : 0);
    }

    /**
     * Removes every "&" and trims; gives an empty string when no provider is set.
     */
    private String getKeywordTrimmed() {
        if (keywordProvider == null) {
            return "";
        }
        return keywordProvider.getKeyword().replaceAll("&", "").trim();
    }

    /**
     * Copies the books into a new list, so sorting never reorders result.books; null books give an
     * empty list, which renderResults handles as an empty page.
     */
    @Override
    public void showSearchResult(BookListResponse result, String associateWord, int page) {
        if (getActivity() == null) {
            return;
        }
        List dataList = new ArrayList();
        if (result.books != null) {
            dataList.addAll(result.books);
        }
        // Page 1 results are reordered so that highlighted items come first. The comparator gives
        // -1 when only the first item has a tag; Collections.sort is stable, so items of equal
        // rank keep their order.
        if (page == 1) {
            Collections.sort(dataList, (o1, o2) -> compareByHtmlTag((BookListResponse.BookItem) o1, (BookListResponse.BookItem) o2));
        }
        YYHandler.getInstance().runOnUi(() -> renderResults(page, dataList, result, associateWord));
    }

    // 任一字段含有非空的 <font> 高亮标签
    private boolean hasFontTag(BookListResponse.BookItem bean) {
        String bookName = bean.bookName;
        // Null fields become empty strings so the contains checks below cannot throw.
        if (bookName == null) bookName = "";
        String authorName = bean.authorName;
        if (authorName == null) authorName = "";
        String intro = bean.intro;
        if (intro == null) intro = "";
        String recommend = bean.recommend;
        if (recommend == null) recommend = "";
        String tag = bean.tag;
        String firstTag = "";
        // Only the text before the first comma of tag is checked; for example "a,b" checks just
        // "a".
        if (tag != null) firstTag = tag.split(",")[0];
        String[] fields = {bookName, authorName, intro, recommend, firstTag};
        for (String field : fields) {
            if (field.contains("<font") && field.contains("</font>") && !field.contains("></font>")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ignored once detached; otherwise the options are applied on the UI thread.
     */
    @Override
    public void showConditions(SearchOptions options) {
        if (getActivity() == null) {
            return;
        }
        YYHandler.getInstance().runOnUi(() -> applyOptions(options));
    }

    /**
     * Posts no UI change, so the filter bar stays hidden and the retry handlers ask for conditions
     * again.
     */
    @Override
    public void showConditionError(int errorCode, String message) {
        if (getActivity() == null) {
            return;
        }
        YYHandler.getInstance().runOnUi(() -> {

        });
    }

    /**
     * page is rolled back even when detached; a failure on page 3 leaves page 2, so retryLoad asks
     * for page 3 again. A failed first page also sets containsHtmlTag true.
     */
    @Override
    public void showSearchError(int errorCode, String message) {
        if (page == 1) {
            containsHtmlTag = true;
        }
        page--;
        if (getActivity() == null) {
            return;
        }
        YYHandler.getInstance().runOnUi(() -> showLoadError());
    }

    @Override
    public void showLoading() {
        if (getActivity() == null) {
            return;
        }
    }

    @Override
    public void setPresenter(SearchContract.Presenter presenter) {
        this.presenter = presenter;
    }


    /**
     * Adapter over the fragment's renderObjects; each row's type selects the view holder.
     */
    public class SearchRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return renderObjects.size();
        }

        /**
         * Returns -1 for a position outside the list.
         */
        @Override
        public int getItemViewType(int position) {
            if (renderObjects != null && position < renderObjects.size()) {
                return renderObjects.get(position).type;
            }
            return -1;
        }

        /**
         * Builds a listener on every bind. A result row opens the book named by id[0] and reports
         * the click; ori is "1" when the book has no origin name and "2" otherwise. A
         * recommendation row only opens the book. An error row retries the next page.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            BaseViewHolder viewHolder = (BaseViewHolder) holder;
            viewHolder.renderView(renderObjects.get(position), new BaseViewHolder.ViewHolderListener() {
                @Override
                public void onClickListener(Object data, String trace, Object... id) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (holder instanceof SearchResultViewHolder) {
                        int id_ = (int) id[0];
                        BookDetailActivity.launch(getActivity(), id_, trace);

                        SearchRenderObject object = (SearchRenderObject) data;
                        BookListResponse.BookItem bean = object.listBean;
                        if (bean != null) {
                            HashMap<String, String> pageParams = new HashMap<>();
                            pageParams.put("tipsStyle", String.valueOf(bean.tipsStyle));
                            pageParams.put("bookId", String.valueOf(bean.id));
                            pageParams.put("source", String.valueOf(bean.source));
                            pageParams.put("ori", TextUtils.isEmpty(bean.getOriginBookName()) ? "1" : "2");
                            StatTracker.getInstance().report("15-4-2", "click",
                                    StatTracker.getInstance().buildParams(0, object.trace, pageParams));
                        }
                    } else if (holder instanceof SearchRecommendLineFourViewHolder) {
                        int id_ = (int) id[0];
                        BookDetailActivity.launch(getActivity(), id_, trace);
                    } else if (holder instanceof LoadErrorViewHolder) {
                        retryLoad(SearchResultFragment.this);
                    }
                }

                @Override
                public void onLongClick(Object data, String trace, Object... id) {

                }

                @Override
                public void onReadBtnClickListener(Object data, String trace, Object... id) {

                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FragmentActivity context = getActivity();
            LayoutInflater inflater = LayoutInflater.from(context);
            BaseViewHolder viewHolder = null;

            switch (viewType) {
                case typeResult:
                    // 列表item
                    viewHolder = new SearchResultViewHolder(
                            inflater.inflate(R.layout.module_view_holder_search_result, parent,false),
                            context);
                    break;
                case typeRecommend:
                    // 推荐书籍 item
                    viewHolder = new SearchRecommendLineFourViewHolder(
                            inflater.inflate(R.layout.module_view_holder_search_recom_four, parent,false),
                            context);
                    break;
                case typeTips:
                    // 底部 item
                    viewHolder = new BottomTipsViewHolder(
                            inflater.inflate(R.layout.fragment_book_store_item_tips, parent,false),
                            context);
                    break;
                case typeLoadError:
                    // 加载失败 item
                    viewHolder = new LoadErrorViewHolder(
                            inflater.inflate(R.layout.fragment_book_store_item_load_error, parent,false),
                            context);
                    break;
                case typeEmptyTip:
                    // 空结果提示 item
                    viewHolder = new SearchEmptyTipViewHolder(
                            inflater.inflate(R.layout.module_view_holder_search_empty_tip, parent,false),
                            context);
                    break;
            }
            return viewHolder;
        }

        /**
         * Lets the holder release what it took in renderView.
         */
        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            ((BaseViewHolder) holder).viewRecycled();
        }
    }

    /**
     * Runs on the main thread; the matching result row is rebound so its holder draws the book's
     * new shelf state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddBookshelf(AddBookshelfEvent event) {
        if (event != null) {

            final int position = findPositionByBookId(event.getBookId());
            if (position >= 0 && position < renderObjects.size()) {
                adapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Pairs with the registration made in onViewCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * Tells the search listener, when one is set, that a search action happened.
     */
    private void notifyDone() {
        if (searchListener != null) {
            searchListener.onDone();
        }
    }

    public void setKeywordProvider(KeywordProvider keywordProvider) {
        this.keywordProvider = keywordProvider;
    }

    /**
     * Cancels outstanding presenter work once the fragment leaves its activity; callbacks also
     * check getActivity before touching views.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            presenter.cancel();
        }
    }

    /**
     * Empties the list without changing page, sort or filter state.
     */
    public void clearResults() {
        renderObjects.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Makes the first option the current sort; each call appends the options to sortOptions rather
     * than replacing them.
     */
    public void applySortGroup(SearchOptions.SortGroup sort, String trace) {
        if (sort == null || sort.options == null) {
            return;
        }
        this.conditionKey = sort.key;
        this.sortName = sort.options.get(0).name;
        this.sortValue = sort.options.get(0).value;
        sortOptions.addAll(sort.options);
    }
}
