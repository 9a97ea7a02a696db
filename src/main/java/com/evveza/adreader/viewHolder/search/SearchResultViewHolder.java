package com.evveza.adreader.viewHolder.search;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evveza.adreader.R;
import com.evveza.adreader.viewHolder.base.BaseViewHolder;

import app.history.model.BookListResponse;

/**
 * A book found by the search: name, author and intro, with the search word highlighted (the
 * server marks it with font tags). A tap opens the book (its id is the click's argument).
 */
public class SearchResultViewHolder extends BaseViewHolder {

    private TextView nameView;
    private TextView authorView;
    private TextView introView;

    public SearchResultViewHolder(@NonNull View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    public void instantiateUI(View view, Activity activity) {
        super.instantiateUI(view, activity);
        nameView = view.findViewById(R.id.search_result_name);
        authorView = view.findViewById(R.id.search_result_author);
        introView = view.findViewById(R.id.search_result_intro);
    }

    @Override
    public void renderView(Object renderObject, ViewHolderListener listener) {
        super.renderView(renderObject, listener);
        SearchRenderObject object = (SearchRenderObject) renderObject;
        BookListResponse.BookItem book = object.listBean;
        if (book == null) {
            return;
        }
        idList.clear();
        idList.put(book.id, "3".equals(book.source));
        nameView.setText(Html.fromHtml(book.bookName == null ? "" : book.bookName));
        authorView.setText(Html.fromHtml(book.authorName == null ? "" : book.authorName));
        introView.setText(Html.fromHtml(book.intro == null ? "" : book.intro));
        itemView.setOnClickListener(v -> listener.onClickListener(object, object.trace, book.id));
    }
}
