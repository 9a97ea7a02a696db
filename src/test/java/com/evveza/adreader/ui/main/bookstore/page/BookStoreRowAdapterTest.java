package com.evveza.adreader.ui.main.bookstore.page;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.evveza.adreader.AppStart;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.adreader.viewHolder.base.BaseViewHolder;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A store page's rows as the presenter reads the server's answer and the adapter draws them. */
@RunWith(RobolectricTestRunner.class)
public class BookStoreRowAdapterTest {

    /** A header row (type 3) shows its name as the section's title. */
    @Test
    public void aHeaderRowShowsItsName() {
        BookStorePagePresenter.Page page = ApiEngine.convert(JsonParser.parseString(
                "{list: [{type: 3, id: 7, name: 'Editors picks'}], hasMore: 0}"), BookStorePagePresenter.Page.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BookStoreRowAdapter adapter = new BookStoreRowAdapter(activity, null);
        adapter.setRows(BookStorePagePresenter.toRows(page.list, ""), false);
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        assertTrue(AppStart.shows(holder.itemView, "Editors picks"));
    }
}
