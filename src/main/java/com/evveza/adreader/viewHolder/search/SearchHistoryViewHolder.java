package com.evveza.adreader.viewHolder.search;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evveza.adreader.R;
import com.evveza.adreader.viewHolder.base.BaseViewHolder;

/**
 * A searched word of the history; a tap searches it again.
 */
public class SearchHistoryViewHolder extends BaseViewHolder {

    private TextView nameView;

    public SearchHistoryViewHolder(@NonNull View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    public void instantiateUI(View view, Activity activity) {
        super.instantiateUI(view, activity);
        nameView = view.findViewById(R.id.search_history_name);
    }

    @Override
    public void renderView(Object renderObject, ViewHolderListener listener) {
        super.renderView(renderObject, listener);
        SearchRenderObject object = (SearchRenderObject) renderObject;
        nameView.setText(object.searchName);
        itemView.setOnClickListener(v -> listener.onClickListener(object, object.trace));
    }
}
