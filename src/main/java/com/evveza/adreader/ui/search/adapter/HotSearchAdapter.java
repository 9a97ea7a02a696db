package com.evveza.adreader.ui.search.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evveza.adreader.R;

import app.history.model.SearchPageResponse;

/**
 * The search page's hot words, as a flow of chips (the first rows only).
 */
public class HotSearchAdapter extends BaseQuickAdapter<SearchPageResponse.SearchPageData.SearchHotWord.SearchHotWordItem, BaseViewHolder> {

    public HotSearchAdapter() {
        super(R.layout.item_hot_search_word);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SearchPageResponse.SearchPageData.SearchHotWord.SearchHotWordItem item) {
        holder.setText(R.id.hot_word, item.displayName);
    }
}
