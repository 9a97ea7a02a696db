package com.evveza.adreader.ui.search.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evveza.adreader.R;

import app.history.model.HistoryEntry;

/**
 * The search page's history words (keywords and books searched before), as a flow of chips.
 */
public class SearchHistoryAdapter extends BaseQuickAdapter<HistoryEntry, BaseViewHolder> {

    public SearchHistoryAdapter() {
        super(R.layout.item_search_history_word);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, HistoryEntry item) {
        holder.setText(R.id.history_word, item.getContent());
    }
}
