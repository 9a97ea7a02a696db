package com.evveza.adreader.viewHolder.base;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evveza.adreader.bean.app.ReadSettingInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the list rows: finds its views once ({@link #instantiateUI}), binds a render object
 * ({@link #renderView}) and tells its clicks to a {@link ViewHolderListener}. idList holds the
 * books the row shows (book id to "recommended by source 3").
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /** The clicks of a row: the clicked model, the click's trace and extra values. */
    public interface ViewHolderListener {
        void onClickListener(Object model, String trace, Object... args);

        void onLongClick(Object model, String trace, Object... args);

        void onReadBtnClickListener(Object model, String trace, Object... args);
    }

    public final Activity activity;
    /** The row's root view (the item view). */
    public final View rootView;
    public final Map<Integer, Boolean> idList = new HashMap<>();
    /** The level of the page that shows the row (1 for a top page), reported with clicks. */
    public int pageLevel = 1;
    public Object renderObject;
    public ViewHolderListener listener;

    public BaseViewHolder(@NonNull View itemView, Activity activity) {
        super(itemView);
        this.activity = activity;
        this.rootView = itemView;
        instantiateUI(itemView, activity);
    }

    /** Finds the row's views; subclasses call super first. */
    public void instantiateUI(View view, Activity activity) {
    }

    /** Binds renderObject; subclasses call super first, then fill their views. */
    public void renderView(Object renderObject, ViewHolderListener listener) {
        this.renderObject = renderObject;
        this.listener = listener;
    }

    /** The row left the screen for good: it no longer shows its books. */
    public void viewRecycled() {
        idList.clear();
    }

    public void onViewDetachedFromWindow() {
    }

    /** Gives the row the page colour of the current (day or night) theme. */
    public void changeViewHolderBackground() {
        itemView.setBackgroundColor(ReadSettingInfo.load().isNight() ? 0xFF1E1E1E : 0xFFFFFFFF);
    }
}
