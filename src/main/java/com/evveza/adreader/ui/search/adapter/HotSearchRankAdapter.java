package com.evveza.adreader.ui.search.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evveza.adreader.R;

import java.util.HashMap;
import java.util.Map;

import app.db.entity.StatTracker;
import app.history.model.SearchPageResponse;

/**
 * The search page's hot-search rank: the section's books with their place (the first three
 * highlighted). Exposure of a row is reported once per page visit (shownPages).
 */
public class HotSearchRankAdapter extends BaseQuickAdapter<SearchPageResponse.SearchPageData.SearchSection.SectionBook, BaseViewHolder> {

    public HotSearchRankAdapter() {
        super(R.layout.item_hot_search_rank);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, SearchPageResponse.SearchPageData.SearchSection.SectionBook item) {
        int place = getItemPosition(item) + 1;
        holder.setText(R.id.rank_index, String.valueOf(place));
        holder.setTextColor(R.id.rank_index, place <= 3 ? 0xFFF12B1E : 0xFF999999);
        holder.setText(R.id.rank_book_name, item.bookName);
    }

    /**
     * Reports the row at index (1-based, as shown) once: rows already in shownPages are skipped.
     */
    public void reportExposure(Map<String, String> shownPages, Map<String, String> baseParams, int index, String rankCfgId,
                               String traceId, SearchPageResponse.SearchPageData.SearchSection.SectionBook item) {
        String key = "rank_" + item.bookId;
        if (shownPages.containsKey(key)) {
            return;
        }
        shownPages.put(key, String.valueOf(index));
        HashMap<String, String> params = new HashMap<>(baseParams);
        params.put("pos", String.valueOf(index));
        params.put("rankId", String.valueOf(item.id));
        params.put("cfgId", rankCfgId);
        params.put("bookId", String.valueOf(item.bookId));
        StatTracker.getInstance().report("40-5-2", "show",
                StatTracker.getInstance().buildEventWithParams(0, traceId + "_40-1-1_40-5-1", params));
    }
}
