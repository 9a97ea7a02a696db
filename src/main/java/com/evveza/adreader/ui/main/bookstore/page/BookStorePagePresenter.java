package com.evveza.adreader.ui.main.bookstore.page;

import com.evveza.adreader.bean.bookstore.BookStoreHeaderOnlyText;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.adreader.viewHolder.bookStore.BookStoreRenderObject;
import com.evveza.common.http.HttpEngine;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.bookstore.model.BookBean;
import app.feed.contract.BookStoreContract;

/**
 * Loads a book-store channel page from the server: its rows ({"list": [{"type", "id", "name",
 * "books": [BookBean ...]}]}), more rows page by page, a section's rows and the banner rows.
 */
public class BookStorePagePresenter implements BookStoreContract.Presenter {

    /** A row as the server sends it. */
    static class Row {
        int type;
        int id;
        String name;
        List<BookBean> books;
    }

    static class Page {
        List<Row> list;
        int hasMore;
    }

    private final BookStoreContract.View view;
    private final int channelId;
    private final String trace;
    private final String tag;
    private int page = 1;

    public BookStorePagePresenter(BookStoreContract.View view, int channelId, String trace) {
        this.view = view;
        this.channelId = channelId;
        this.trace = trace;
        this.tag = "book_store_page_" + channelId;
        view.setPresenter(this);
    }

    @Override
    public void cancel() {
        HttpEngine.getInstance().cancel(tag);
    }

    /** Loads the page's first rows. */
    @Override
    public void load(int type, String dateNum, boolean showLoading) {
        page = 1;
        HashMap<String, String> params = base();
        params.put("type", String.valueOf(type));
        params.put("dateNum", dateNum == null ? "" : dateNum);
        request("/bookstore/channel/page", params, false, false);
    }

    @Override
    public void loadSection(String moreAction, String position, String mode) {
        HashMap<String, String> params = base();
        params.put("moreAction", moreAction);
        params.put("position", position);
        params.put("mode", mode);
        request("/bookstore/section", params, true, false);
    }

    @Override
    public void loadPage(String moreAction, boolean showLoading, String position, int count) {
        page++;
        HashMap<String, String> params = base();
        params.put("moreAction", moreAction);
        params.put("position", position);
        params.put("count", String.valueOf(count));
        request("/bookstore/channel/page", params, true, false);
    }

    @Override
    public void loadBanners(String moreAction, boolean showLoading, boolean add, String position, String vipFree) {
        HashMap<String, String> params = base();
        params.put("moreAction", moreAction);
        params.put("position", position);
        params.put("vipFree", vipFree);
        request("/bookstore/banners", params, add, true);
    }

    private HashMap<String, String> base() {
        HashMap<String, String> params = new HashMap<>();
        params.put("channelId", String.valueOf(channelId));
        params.put("page", String.valueOf(page));
        return params;
    }

    private void request(String path, HashMap<String, String> params, boolean loadMore, boolean banners) {
        final int requested = page;
        final boolean pageLoad = loadMore && "/bookstore/channel/page".equals(path);
        ApiEngine.postPathWithTag(tag, path, params, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                Page data = response.getCode() == 0 ? ApiEngine.convert(response.getData(), Page.class) : null;
                if (data == null) {
                    if (pageLoad && page == requested) {
                        page--;
                    }
                    view.showFailure(response.getCode(), response.getMsg(), loadMore);
                    return;
                }
                List<BookStoreRenderObject> rows = toRows(data.list, trace);
                if (banners) {
                    view.showBannerBooks(rows, !loadMore, false, data.hasMore == 0, false);
                } else {
                    view.showBooks(rows, !loadMore, false);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (pageLoad && page == requested) {
                    page--;
                }
                view.showError(code, message, loadMore);
            }
        });
    }

    /**
     * The server's rows as render objects: the books of row id go under key id, after a header
     * row's name (BookStoreHeaderOnlyText).
     */
    static List<BookStoreRenderObject> toRows(List<Row> list, String trace) {
        List<BookStoreRenderObject> rows = new ArrayList<>();
        if (list == null) {
            return rows;
        }
        int rank = 1;
        for (Row row : list) {
            if (row == null) {
                continue;
            }
            BookStoreRenderObject object = new BookStoreRenderObject();
            object.type = row.type;
            object.id = row.id;
            object.mapKey = row.id;
            object.preTrace = trace;
            object.renderIndex = rank;
            List<Object> items = new ArrayList<>();
            if (row.type == BookStoreContract.VIEW_TYPE_3) {
                BookStoreHeaderOnlyText header = new BookStoreHeaderOnlyText();
                header.setId(row.id);
                header.setDisplayName(row.name);
                items.add(header);
            }
            if (row.books != null) {
                items.addAll(row.books);
                rank += row.books.size();
            }
            object.map.put(row.id, items);
            rows.add(object);
        }
        return rows;
    }
}
