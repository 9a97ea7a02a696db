/*
 * Shows one book from the read history as a rounded cover and a name in a recycler item. Each
 * item's width is set so roughly four fit across the screen. Each bind also reports a show event
 * for that book. onBindViewHolder uses the cover and name fields that initView assigns, so
 * initView must run first.
 */
package com.evveza.adreader.ui.main.personal.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evveza.adreader.R;
import com.evveza.common.ui.recycle.BaseViewHolder;
import com.evveza.common.util.Util;
import com.evveza.data.database.model.BookReadHistoryItem;

import java.util.HashMap;

import app.reader.core.util.image.ImageLoader;
import app.db.entity.StatTracker;

public class PersonalHistoryViewHolder extends BaseViewHolder<BookReadHistoryItem> {

    public ImageView coverView;
    public TextView nameView;

    public PersonalHistoryViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_personal_history);
    }

    @Override
    public void initView() {
        coverView = itemView.findViewById(R.id.image_cover);
        nameView = itemView.findViewById(R.id.text_book_name);
        // Item width is the screen width minus 48dp, divided by 4.1. Example: with a 1080px screen
        // and a density of 3, (1080 - 144) / 4.1 = 228.29, which is truncated to 228px.
        int itemWidth = (int) ((Util.Size.getScreenWidth() - Util.Size.dp2px(48.0F)) / 4.1);
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = itemWidth;
        itemView.setLayoutParams(params);

    }

    @Override
    public void onBindViewHolder(BookReadHistoryItem entity) {
        ImageLoader.loadRoundImage(coverView, entity.bookCover, 6);
        // A null or empty name sets empty text, so a recycled item never keeps the previous book's
        // name.
        if (!TextUtils.isEmpty(entity.bookName)) {
            nameView.setText(entity.bookName);
        } else {
            nameView.setText("");
        }
        // The event is sent on every bind, so scrolling an item back into view reports the same
        // book again.
        HashMap<String, String> sensorsMap = new HashMap<>();
        sensorsMap.put("bookId", "" + entity.getBookId());
        StatTracker.getInstance().reportEvent("2-1-28", "show", StatTracker.getInstance().buildParams(0, "", sensorsMap));
    }

}
