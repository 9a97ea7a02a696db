package com.evveza.adreader.viewHolder.search;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evveza.adreader.R;
import com.evveza.adreader.viewHolder.base.BaseViewHolder;

import app.history.model.BookListResponse;

/**
 * Four recommended books under the search results; a tap opens the book.
 */
public class SearchRecommendLineFourViewHolder extends BaseViewHolder {

    /** Set in instantiateUI, which BaseViewHolder's constructor calls before this class's fields are set. */
    private TextView[] nameViews;

    public SearchRecommendLineFourViewHolder(@NonNull View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    public void instantiateUI(View view, Activity activity) {
        super.instantiateUI(view, activity);
        nameViews = new TextView[4];
        nameViews[0] = view.findViewById(R.id.search_recom_book_1);
        nameViews[1] = view.findViewById(R.id.search_recom_book_2);
        nameViews[2] = view.findViewById(R.id.search_recom_book_3);
        nameViews[3] = view.findViewById(R.id.search_recom_book_4);
    }

    @Override
    public void renderView(Object renderObject, ViewHolderListener listener) {
        super.renderView(renderObject, listener);
        SearchRenderObject object = (SearchRenderObject) renderObject;
        idList.clear();
        for (int i = 0; i < nameViews.length; i++) {
            Object item = object.recommendList != null && i < object.recommendList.size() ? object.recommendList.get(i) : null;
            if (!(item instanceof BookListResponse.BookItem)) {
                nameViews[i].setVisibility(View.INVISIBLE);
                continue;
            }
            BookListResponse.BookItem book = (BookListResponse.BookItem) item;
            idList.put(book.id, "3".equals(book.source));
            nameViews[i].setVisibility(View.VISIBLE);
            nameViews[i].setText(book.bookName);
            nameViews[i].setOnClickListener(v -> listener.onClickListener(book, object.trace, book.id));
        }
    }
}
