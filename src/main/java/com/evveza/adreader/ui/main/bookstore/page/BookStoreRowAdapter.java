package com.evveza.adreader.ui.main.bookstore.page;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evveza.adreader.R;
import com.evveza.adreader.bean.bookstore.BookStoreHeaderOnlyText;
import com.evveza.adreader.viewHolder.base.BaseViewHolder;
import com.evveza.adreader.viewHolder.bookStore.BookStoreRenderObject;
import com.evveza.adreader.viewHolder.bookStore.RankLineFourViewHolder;
import com.evveza.adreader.viewHolder.bookStore.RankLineThreeViewHolder;
import com.evveza.adreader.viewHolder.bookStore.RankLineTwoViewHolder;
import com.evveza.adreader.viewHolder.bookStore.RankSingleLineBigHaveColorViewHolder;
import com.evveza.adreader.viewHolder.bookStore.RankSingleLineBigNoColorViewHolder;
import com.evveza.adreader.viewHolder.bookStore.RankSingleLineSmallNoColorViewHolder;
import com.evveza.adreader.viewHolder.bookStore.RankWithBackgroundViewHolder;

import java.util.ArrayList;
import java.util.List;

import app.feed.contract.BookStoreContract;

/**
 * The rows of a book-store page (BookStoreRenderObject), each drawn by the holder of its view
 * type: 3 a header, 4 four books, 5 and 28 three books, 6 and 29 two ranked books, 7 and 8 one
 * book (big, small), 9 a section with a background, 10 one book with a read button.
 */
public class BookStoreRowAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private final Activity activity;
    private final BaseViewHolder.ViewHolderListener listener;
    private final List<BookStoreRenderObject> rows = new ArrayList<>();

    public BookStoreRowAdapter(Activity activity, BaseViewHolder.ViewHolderListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setRows(List<BookStoreRenderObject> newRows, boolean append) {
        if (!append) {
            rows.clear();
        }
        if (newRows != null) {
            rows.addAll(newRows);
        }
        notifyDataSetChanged();
    }

    public List<BookStoreRenderObject> getRows() {
        return rows;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).type;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case BookStoreContract.VIEW_TYPE_3:
                return new HeaderViewHolder(inflater.inflate(R.layout.module_view_holder_store_header, parent, false), activity);
            case BookStoreContract.VIEW_TYPE_4:
                return new RankLineFourViewHolder(inflater.inflate(R.layout.module_view_holder_rank_line_four, parent, false), activity);
            case BookStoreContract.VIEW_TYPE_5:
            case BookStoreContract.VIEW_TYPE_28:
                return new RankLineThreeViewHolder(inflater.inflate(R.layout.module_view_holder_rank_line_three, parent, false), activity);
            case BookStoreContract.VIEW_TYPE_6:
            case BookStoreContract.VIEW_TYPE_29:
                return new RankLineTwoViewHolder(inflater.inflate(R.layout.module_view_holder_rank_line_two, parent, false), activity);
            case BookStoreContract.VIEW_TYPE_7:
                return new RankSingleLineBigNoColorViewHolder(inflater.inflate(R.layout.module_view_holder_rank_single_big, parent, false), activity);
            case BookStoreContract.VIEW_TYPE_9:
                return new RankWithBackgroundViewHolder(inflater.inflate(R.layout.module_view_holder_rank_with_bg, parent, false), activity);
            case BookStoreContract.VIEW_TYPE_10:
                return new RankSingleLineBigHaveColorViewHolder(inflater.inflate(R.layout.module_view_holder_rank_single_big_color, parent, false), activity);
            default:
                return new RankSingleLineSmallNoColorViewHolder(inflater.inflate(R.layout.module_view_holder_rank_single_small, parent, false), activity);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.renderView(rows.get(position), listener);
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        holder.viewRecycled();
    }

    /** A header row: the section's title (BookStoreHeaderOnlyText). */
    static class HeaderViewHolder extends BaseViewHolder {
        private TextView titleView;

        HeaderViewHolder(@NonNull View itemView, Activity activity) {
            super(itemView, activity);
        }

        @Override
        public void instantiateUI(View view, Activity activity) {
            super.instantiateUI(view, activity);
            titleView = view.findViewById(R.id.store_header_title);
        }

        @Override
        public void renderView(Object renderObject, ViewHolderListener listener) {
            super.renderView(renderObject, listener);
            BookStoreRenderObject row = (BookStoreRenderObject) renderObject;
            List<Object> items = row.map.get(row.mapKey);
            Object first = items == null || items.isEmpty() ? null : items.get(0);
            titleView.setText(first instanceof BookStoreHeaderOnlyText ? ((BookStoreHeaderOnlyText) first).getDisplayName() : "");
        }
    }
}
