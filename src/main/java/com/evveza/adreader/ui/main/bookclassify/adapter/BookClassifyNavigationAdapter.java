package com.evveza.adreader.ui.main.bookclassify.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evveza.adreader.R;
import com.evveza.adreader.ui.main.bookclassify.bean.BookClassifyBean;

/**
 * The navigation strip of a classify page: one entry per navigation, the selected one in the
 * accent colour.
 */
public class BookClassifyNavigationAdapter extends BaseQuickAdapter<BookClassifyBean.NavBean, BaseViewHolder> {

    public BookClassifyNavigationAdapter() {
        super(R.layout.item_book_classify_navigation);
    }

    @Override
    protected void convert(BaseViewHolder holder, BookClassifyBean.NavBean item) {
        holder.setText(R.id.classify_navigation_name, item.navName != null && !item.navName.isEmpty() ? item.navName : item.name);
        holder.setTextColor(R.id.classify_navigation_name, item.selected ? 0xFFFF5A3C : 0xFF666666);
    }
}
