package com.evveza.adreader.viewHolder.bookStore;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.evveza.adreader.viewHolder.base.BaseViewHolder;

/**
 * The last row of a list: tells there is nothing more (its text is in its layout).
 */
public class BottomTipsViewHolder extends BaseViewHolder {

    public BottomTipsViewHolder(@NonNull View itemView, Activity activity) {
        super(itemView, activity);
    }
}
