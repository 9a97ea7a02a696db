package com.evveza.adreader.ui.main.rankList.newversion.item;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evveza.adreader.R;
import com.evveza.common.ClickUtil;
import com.evveza.common.base.BasePageFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.db.entity.StatTracker;
import app.rank.list.RankListContract;
import app.rank.list.RankListPresenter;
import app.rank.list.model.RankListData;
import app.rank.second.SecondPageData;
import app.reader.constants.JsonUtils;
import app.reader.core.util.image.ImageLoader;
import app.ui.state.RefreshListener;

/**
 * One rank of the rank tab (a page of its pager): the rank's books, a page at a time, from
 * RankListPresenter (rankId, and the tag navType/navValue when the rank is filtered by one). The
 * first page may be handed in (loadBooks) with the channel's answer; the neighbours of the shown
 * page load when asked (refreshData). Scrolling to the end loads the next page.
 */
public class BookRankListItemPageFragment extends BasePageFragment implements RankListContract.RankListView {

    private static final String ARG_RANK_ID = "rank_id";
    private static final String ARG_TYPE = "rank_type";
    private static final String ARG_NAME = "rank_name";
    private static final String ARG_NAV_TYPE = "nav_type";
    private static final String ARG_NAV_VALUE = "nav_value";
    private static final String ARG_TRACE = "trace";

    /** The rank's name in the navigation. */
    public String navName = "";
    private int rankId;
    private int type;
    private int navType;
    private String navValue;
    private String trace = "";

    private RankListContract.Presenter presenter;
    private RefreshListener refreshListener;
    private SecondPageData secondPage;
    private final List<RankListData.RankBook> books = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView tipsView;
    private boolean loaded;
    private boolean loading;
    private boolean noMore;

    public static BookRankListItemPageFragment newInstance(int rankId, int type, String navName, int navType, String navValue, String trace) {
        BookRankListItemPageFragment fragment = new BookRankListItemPageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_RANK_ID, rankId);
        args.putInt(ARG_TYPE, type);
        args.putString(ARG_NAME, navName);
        args.putInt(ARG_NAV_TYPE, navType);
        args.putString(ARG_NAV_VALUE, navValue);
        args.putString(ARG_TRACE, trace);
        fragment.setArguments(args);
        fragment.navName = navName == null ? "" : navName;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            rankId = args.getInt(ARG_RANK_ID);
            type = args.getInt(ARG_TYPE);
            navName = args.getString(ARG_NAME, "");
            navType = args.getInt(ARG_NAV_TYPE);
            navValue = args.getString(ARG_NAV_VALUE);
            trace = args.getString(ARG_TRACE, "");
        }
        presenter();
    }

    /** The presenter, made on first use (the host may hand in books before onCreate). */
    private RankListContract.Presenter presenter() {
        if (presenter == null) {
            new RankListPresenter(this);
        }
        return presenter;
    }

    @Override
    public void setPresenter(RankListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /** The rank's type as the stats report it. */
    public String getType() {
        return String.valueOf(type);
    }

    public int getRankId() {
        return rankId;
    }

    @Override
    public int getResId() {
        return R.layout.fragment_rank_list_item_page;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.rank_item_recycler);
        tipsView = view.findViewById(R.id.rank_item_tips);
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new BookAdapter());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (dy > 0 && !loading && !noMore && layoutManager.findLastVisibleItemPosition() >= books.size() - 3) {
                    load(false);
                }
            }
        });
        tipsView.setOnClickListener(v -> load(true));
        showState();
    }

    @Override
    public void onLazyLoad() {
        refreshData();
    }

    /** Shows the first page the channel's answer carried (no request). */
    public void loadBooks(List<RankListData.RankBook> first) {
        books.clear();
        if (first != null) {
            books.addAll(first);
        }
        loaded = true;
        // The presenter's next request is page 2.
        presenter().loadNextPage();
        showState();
    }

    /** The rank's classify changed: the books shown go, and the page loads again when shown. */
    public void resetState() {
        books.clear();
        loaded = false;
        loading = false;
        noMore = false;
        if (presenter != null) {
            presenter.cancel();
        }
        showState();
    }

    /** The trace the page's book clicks hand on. */
    public void updateTrace(String newTrace) {
        trace = newTrace == null ? "" : newTrace;
    }

    /** Loads the first page unless it is there already. */
    public void refreshData() {
        if (!loaded && !loading) {
            load(true);
        }
    }

    /** Back to the first row (the rank tab tapped again). */
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /** Loads the first page again. */
    public void refreshPageItemFragment() {
        load(true);
    }

    /** The page was shown (action "show") or clicked in the navigation: reported with its rank. */
    public void onTabShow(String action) {
        HashMap<String, String> map = new HashMap<>();
        map.put("rankId", String.valueOf(rankId));
        map.put("type", String.valueOf(type));
        StatTracker.getInstance().track("31-2-1", action, map);
    }

    private void load(boolean refresh) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        loading = true;
        presenter().loadRankBooks(context, rankId, navType, navValue, refresh);
    }

    @Override
    public void showBooks(List<RankListData.RankBook> page, boolean isRefresh, boolean isListEmpty) {
        loading = false;
        loaded = true;
        if (isRefresh) {
            books.clear();
        }
        if (page != null) {
            books.addAll(page);
        }
        noMore = isListEmpty;
        showState();
        if (isRefresh && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    @Override
    public void showLoadFailed(boolean isRefresh) {
        loading = false;
        if (isRefresh && books.isEmpty() && tipsView != null) {
            tipsView.setText("加载失败，点击重试");
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showSecondPage(SecondPageData secondPage) {
        this.secondPage = secondPage;
    }

    public SecondPageData getSecondPage() {
        return secondPage;
    }

    private void showState() {
        if (recyclerView == null) {
            return;
        }
        recyclerView.getAdapter().notifyDataSetChanged();
        if (books.isEmpty() && loaded) {
            tipsView.setText("暂无书籍");
            tipsView.setVisibility(View.VISIBLE);
        } else {
            tipsView.setVisibility(View.GONE);
        }
    }

    private void openBook(RankListData.RankBook book, int position) {
        if (ClickUtil.isFastDoubleClick() || getActivity() == null) {
            return;
        }
        int bookId = book.bookId == null ? 0 : book.bookId;
        String bookTrace = StatTracker.getInstance().buildTrace(trace, "31-2-2", String.valueOf(bookId));
        HashMap<String, String> map = new HashMap<>();
        map.put("rankId", String.valueOf(rankId));
        map.put("pos", String.valueOf(position + 1));
        StatTracker.getInstance().track("31-2-2", "click", map);
        if (!TextUtils.isEmpty(book.jumpUrl)) {
            JsonUtils.openUrl(getActivity(), book.jumpUrl, book.bookName, bookTrace);
        } else {
            JsonUtils.openBook(getActivity(), false, bookId, 0, bookTrace);
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.cancel();
        }
        super.onDestroy();
    }

    final class BookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank_book, parent, false);
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            RankListData.RankBook book = books.get(position);
            View v = holder.itemView;
            ((TextView) v.findViewById(R.id.rank_book_index)).setText(String.valueOf(book.rankIndex > 0 ? book.rankIndex : position + 1));
            ((TextView) v.findViewById(R.id.rank_book_name)).setText(book.bookName);
            ((TextView) v.findViewById(R.id.rank_book_author)).setText(book.authorName);
            ((TextView) v.findViewById(R.id.rank_book_intro)).setText(book.introOrRec);
            ImageLoader.load((ImageView) v.findViewById(R.id.rank_book_cover), book.bookPic);
            v.setOnClickListener(x -> openBook(book, holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return books.size();
        }
    }
}
