package com.evveza.adreader.ui.main.bookshelf.item;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evveza.data.database.AppDatabase;
import com.evveza.data.database.model.BookReadHistoryItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.ui.state.RefreshListener;
import app.reader.constants.JsonUtils;

/**
 * The read history (page 2 of the shelf): the books read lately, latest first, read again when
 * the tab is shown. A tap opens the book; a long press enters edit mode, where taps select books
 * and the left edit text ("全选" while none is selected, else "删除") selects all or deletes the
 * selected ones from the history.
 */
public class BookShelfReadHistoryItemFragment extends Fragment {

    private final List<BookReadHistoryItem> items = new ArrayList<>();
    private final Set<Integer> selected = new HashSet<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new HistoryAdapter();
    private BookShelfItemFragment.BookShelfItemListener itemListener;
    private RefreshListener refreshListener;
    private boolean editMode;

    public static BookShelfReadHistoryItemFragment newInstance() {
        return new BookShelfReadHistoryItemFragment();
    }

    public void setItemListener(BookShelfItemFragment.BookShelfItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        list.setAdapter(adapter);
        refreshHistory();
        return list;
    }

    /** The screen comes back with this tab shown: books read meanwhile are listed. */
    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            refreshHistory();
        }
    }

    /** The shelf's pager shows this tab. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            refreshHistory();
        }
    }

    /** Reads the history again (the latest 100 books). */
    public void refreshHistory() {
        items.clear();
        items.addAll(AppDatabase.getInstance().bookReadHistoryDao().queryRecent(100));
        selected.retainAll(ids());
        adapter.notifyDataSetChanged();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    private Set<Integer> ids() {
        Set<Integer> ids = new HashSet<>();
        for (BookReadHistoryItem item : items) {
            ids.add(item.bookId);
        }
        return ids;
    }

    public void enterEditMode() {
        editMode = true;
        selected.clear();
        adapter.notifyDataSetChanged();
        notifyLeftText();
    }

    public void exitEditMode() {
        editMode = false;
        selected.clear();
        adapter.notifyDataSetChanged();
    }

    /** The shelf's left edit text was clicked: "全选" selects all, any other text deletes. */
    public void handleLeftEdit(String leftText) {
        if (BookShelfItemFragment.SELECT_ALL.equals(leftText)) {
            selected.addAll(ids());
            adapter.notifyDataSetChanged();
            notifyLeftText();
            return;
        }
        for (Integer bookId : selected) {
            AppDatabase.getInstance().bookReadHistoryDao().delete(bookId);
        }
        selected.clear();
        refreshHistory();
        if (itemListener != null) {
            itemListener.onEditComplete();
        }
    }

    public List<BookReadHistoryItem> getItems() {
        return items;
    }

    private void notifyLeftText() {
        if (itemListener != null) {
            itemListener.onLeftTextChange(selected.isEmpty() ? BookShelfItemFragment.SELECT_ALL : "删除");
        }
    }

    private void onItemClick(BookReadHistoryItem item) {
        if (editMode) {
            if (!selected.remove(item.bookId)) {
                selected.add(item.bookId);
            }
            adapter.notifyDataSetChanged();
            notifyLeftText();
            return;
        }
        if (getActivity() != null) {
            JsonUtils.openBook(getActivity(), false, item.bookId, 0, "20-1-13");
        }
    }

    private class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            row.addView(new TextView(parent.getContext()));
            row.addView(new TextView(parent.getContext()));
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BookReadHistoryItem item = items.get(position);
            LinearLayout row = (LinearLayout) holder.itemView;
            ((TextView) row.getChildAt(0)).setText((editMode && selected.contains(item.bookId) ? "✓ " : "") + item.bookName);
            ((TextView) row.getChildAt(1)).setText(item.author);
            row.setOnClickListener(v -> onItemClick(item));
            row.setOnLongClickListener(v -> {
                if (!editMode && itemListener != null) {
                    itemListener.onEditEnter();
                    onItemClick(item);
                }
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
