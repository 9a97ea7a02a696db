package com.evveza.adreader.service.api;

import android.content.Context;

import com.evveza.adreader.bean.cloudyShelf.CloudyBookReportBean;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import app.reader.main.common.event.SyncCloudyBookEvent;

/**
 * The cloud shelf: the reading position of the user's books kept on the server.
 */
public class CloudyBookShelfApi {

    private static final CloudyBookShelfApi INSTANCE = new CloudyBookShelfApi();

    public static CloudyBookShelfApi instance() {
        return INSTANCE;
    }

    public void updateCloudyShelf(Context context, CloudyBookReportBean book, int bookId, int chapterIndex, int offset,
                                  String time, String source, ApiListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", String.valueOf(bookId));
        params.put("bookName", book == null ? "" : book.getBookName());
        params.put("chapterIndex", String.valueOf(chapterIndex));
        params.put("offset", String.valueOf(offset));
        params.put("time", time);
        params.put("source", source);
        ApiEngine.postPath("/cloud/shelf/update", params, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                if (listener != null) {
                    listener.onResponse(response);
                }
                // the shelf hears that the cloud shelf synced (MainActivity.onSyncCloudyBookMessageEvent)
                EventBus.getDefault().post(new SyncCloudyBookEvent(response.getCode() == 0));
            }

            @Override
            public void onFailure(int code, String message) {
                if (listener != null) {
                    listener.onFailure(code, message);
                }
            }
        });
    }

    /** The cloud position of the book (CloudyBookProgress). */
    public void getCloudyBookProgress(int bookId, ApiListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", String.valueOf(bookId));
        ApiEngine.postPath("/cloud/shelf/progress", params, listener);
    }
}
