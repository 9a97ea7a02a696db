package com.evveza.adreader.viewHolder.search;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.evveza.adreader.viewHolder.base.BaseViewHolder;

/**
 * The last row of the search history: a tap clears the history.
 */
public class ClearHistoryViewHolder extends BaseViewHolder {

    public ClearHistoryViewHolder(@NonNull View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    public void renderView(Object renderObject, ViewHolderListener listener) {
        super.renderView(renderObject, listener);
        SearchRenderObject object = (SearchRenderObject) renderObject;
        itemView.setOnClickListener(v -> listener.onClickListener(object, object.trace));
    }
}
