package com.evveza.adreader.service.api;

import android.content.Context;

import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.http.base.ApiListener;

import java.util.HashMap;

/**
 * The selected-books (rank) pages' server calls.
 */
public class BookSelectedApi {

    private static final BookSelectedApi INSTANCE = new BookSelectedApi();

    public static BookSelectedApi instance() {
        return INSTANCE;
    }

    /** A rank's second page, filtered by the navigation type and value. */
    public void getRankListSecondPage(Context context, int rankId, int navType, int navValue, ApiListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("rankId", String.valueOf(rankId));
        params.put("navType", String.valueOf(navType));
        params.put("navValue", String.valueOf(navValue));
        ApiEngine.postPath("/rank/second/page", params, listener);
    }
}
