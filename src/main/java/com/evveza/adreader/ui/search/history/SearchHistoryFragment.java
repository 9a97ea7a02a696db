/*
 * Shows the saved search history as a vertical list and lets the user pick or clear it.
 * refreshHistory reads UserSession.getSearchHistory(), turns each non-empty entry into a
 * TYPE_SEARCH render object, appends one TYPE_CLEAR row at the end, and tells the inner adapter to
 * redraw. The adapter chooses a view holder by row type. Clicking a history row passes its text to
 * HistoryListener; clicking the clear row wipes the stored history and the list, then calls
 * clearHistory. onViewCreated must run before refreshHistory can do anything, since it creates
 * both the RecyclerView and the adapter.
 */
package com.evveza.adreader.ui.search.history;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evveza.adreader.R;
import com.evveza.adreader.viewHolder.base.BaseViewHolder;
import com.evveza.adreader.viewHolder.search.ClearHistoryViewHolder;
import com.evveza.adreader.viewHolder.search.SearchHistoryViewHolder;
import com.evveza.adreader.viewHolder.search.SearchRenderObject;
import com.evveza.common.base.YYBaseFragment;

import java.util.ArrayList;
import java.util.List;

import app.db.entity.UserSession;
import qa.qw.q8.qn.search.SearchListener;

public class SearchHistoryFragment extends YYBaseFragment {
    /**
     * Bundle key that newInstance writes the trace under and onViewCreated reads it back from.
     */
    private static final String TRACE_KEY = "trace_key";
    /**
     * Copied into every render object; stays empty unless arguments exist, in which case it takes
     * whatever getString returns for the key.
     */
    private String trace = "";

    private RecyclerView recyclerView;
    private SearchRecyclerViewAdapter adapter;
    /**
     * Row type values; they are stored in SearchRenderObject.type, returned by getItemViewType and
     * matched in onCreateViewHolder, so the three must agree.
     */
    private final int TYPE_SEARCH = 0;
    private final int TYPE_CLEAR = 1;
    /**
     * Shared between refreshHistory and the adapter: history rows in stored order, then one clear
     * row.
     */
    private List<SearchRenderObject> renderObjects = new ArrayList<>();
    private HistoryListener historyListener;
    private SearchListener scrollListener;

    /**
     * Passes the trace through fragment arguments, which the framework keeps across fragment
     * recreation.
     */
    public static SearchHistoryFragment newInstance(String trace) {
        SearchHistoryFragment fragment = new SearchHistoryFragment();
        Bundle args = new Bundle();
        args.putString(TRACE_KEY, trace);
        fragment.setArguments(args);
        return fragment;
    }

    public void setHistoryListener(HistoryListener historyListener) {
        this.historyListener = historyListener;
    }

    public void setScrollListener(SearchListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Rebuilds the rows from stored history. Example: history {"a", "", "b"} gives rows a (index
     * 0), b (index 1), then clear; an empty history leaves only the clear row.
     */
    public void refreshHistory() {
        // Before onViewCreated there is no list or adapter to update, so the call does nothing.
        if (recyclerView == null) {
            return;
        }
        // Old rows are dropped first so a repeated call does not append the history a second time.
        if (renderObjects.size() > 0) {
            renderObjects.clear();
            recyclerView.scrollToPosition(0);
            adapter.notifyDataSetChanged();
        }

        String[] searchHistory = UserSession.getSearchHistory();
        int searchNameIndex = 0;
        for (String history : searchHistory) {
            if (!TextUtils.isEmpty(history)) {
                SearchRenderObject object = new SearchRenderObject();
                object.type = TYPE_SEARCH;
                // The index counts only the kept entries, so skipped empty strings leave no gaps.
                object.searchNameIndex = searchNameIndex++;
                object.searchName = history;
                object.trace = trace;
                renderObjects.add(object);
            }
        }
        // The clear row is added even when no history entry was kept.
        SearchRenderObject object = new SearchRenderObject();
        object.trace = trace;
        object.type = TYPE_CLEAR;
        renderObjects.add(object);
        recyclerView.scrollToPosition(0);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getResId() {
        return R.layout.module_search_fragment_history;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The trace is read before refreshHistory runs below, so the first rows already carry it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            trace = bundle.getString(TRACE_KEY);
        }
        recyclerView = view.findViewById(R.id.search_history_recyclerview);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Any scroll state change, including returning to idle, calls onDone; onScrolled adds
        // nothing.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (scrollListener != null) {
                    scrollListener.onDone();
                }
            }
        });

        // The adapter must exist before refreshHistory, which calls notifyDataSetChanged on it.
        adapter = new SearchRecyclerViewAdapter();
        recyclerView.setAdapter(adapter);

        refreshHistory();
    }

    public interface HistoryListener {
        void onHistoryItemClick(String searchName);
        void clearHistory();
    }

    public class SearchRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Positions outside the list get -1, which matches neither row type in onCreateViewHolder.
         */
        @Override
        public int getItemViewType(int position) {
            if (renderObjects == null || position >= renderObjects.size()) {
                return -1;
            }
            return renderObjects.get(position).type;
        }

        /**
         * Each bind creates a new click listener for that position's render object. Clicks are
         * told apart by the holder's class rather than by the row type.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
            ((BaseViewHolder)viewHolder).renderView(renderObjects.get(position), new BaseViewHolder.ViewHolderListener() {
                @Override
                public void onClickListener(Object clickObject, String clickKey, Object... o) {
                    SearchRenderObject object = (SearchRenderObject) clickObject;
                    if (viewHolder instanceof SearchHistoryViewHolder) {

                        if (historyListener != null) {
                            historyListener.onHistoryItemClick(object.searchName);
                        }
                    } else if (viewHolder instanceof ClearHistoryViewHolder) {
                        // Stored history is cleared first, then the whole list, including the
                        // clear row, so the list stays empty until refreshHistory is called again.
                        UserSession.clearSearchHistory();
                        renderObjects.clear();
                        recyclerView.scrollToPosition(0);
                        adapter.notifyDataSetChanged();

                        if (historyListener != null) {
                            historyListener.clearHistory();
                        }
                    }
                }

                @Override
                public void onLongClick(Object clickObject, String clickKey, Object... o) {

                }

                @Override
                public void onReadBtnClickListener(Object clickObject, String clickKey, Object... o) {

                }
            });
        }

        @Override
        public int getItemCount() {
            return renderObjects.size();
        }

        /**
         * Gives the holder a chance to release what renderView set up before the holder is reused.
         */
        @Override
        public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            ((BaseViewHolder)holder).viewRecycled();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            FragmentActivity activity = getActivity();
            LayoutInflater inflater = LayoutInflater.from(activity);
            View view;
            RecyclerView.ViewHolder viewHolder = null;
            switch (viewType) {
                case TYPE_SEARCH:
                    view = inflater.inflate(R.layout.module_view_holder_search_history, viewGroup, false);
                    viewHolder = new SearchHistoryViewHolder(view, activity);
                    break;
                case TYPE_CLEAR:
                    view = inflater.inflate(R.layout.module_view_holder_clear_search_history, viewGroup, false);
                    viewHolder = new ClearHistoryViewHolder(view, activity);
                    break;
                default:
                    break;
            }
            return viewHolder;
        }
    }
}
