package com.evveza.adreader.service.api;

import android.content.Context;

import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.http.base.ApiListener;

import java.util.HashMap;

/**
 * A book's server calls: the user's first book and the book's auto-buy switch.
 */
public class BookApi {

    private static final BookApi INSTANCE = new BookApi();

    public static BookApi instance() {
        return INSTANCE;
    }

    /** Tells the server the first book this user opened. */
    public void setFirstBook(Context context, String bookId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", bookId);
        ApiEngine.postPath("/book/first", params, null);
    }

    /** isAutoBuy: 1 buys the next paid chapters by itself, 0 asks. */
    public void updateAutoBuyState(Context context, String userId, int bookId, int isAutoBuy, ApiListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("bookId", String.valueOf(bookId));
        params.put("autoBuy", String.valueOf(isAutoBuy));
        ApiEngine.postPath("/book/autobuy", params, listener);
    }
}
