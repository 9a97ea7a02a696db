package com.evveza.adreader.viewHolder.bookVault;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.evveza.adreader.viewHolder.base.BaseViewHolder;

/**
 * The row shown when a page failed to load; a tap loads it again.
 */
public class LoadErrorViewHolder extends BaseViewHolder {

    public LoadErrorViewHolder(@NonNull View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    public void renderView(Object renderObject, ViewHolderListener listener) {
        super.renderView(renderObject, listener);
        itemView.setOnClickListener(v -> listener.onClickListener(renderObject, ""));
    }
}
