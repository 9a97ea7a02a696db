package com.evveza.adreader.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.bean.cloudyShelf.CloudyBookProgress;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import app.reader.constants.JsonUtils;

/**
 * The cloud shelf: the books the user read on other devices, with their reading place; a tap
 * opens the book at that place.
 */
public class CloudyBookShelfActivity extends BaseActivity {

    private final List<CloudyBookProgress> books = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("云书架");
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            CloudyBookProgress book = books.get(position);
            JsonUtils.openBook(this, true, book.getBookId(), book.getChapterId(), "cloud_shelf");
        });
        setContentView(list);
        ApiEngine.postPath("/cloud/shelf/list", new HashMap<>(), new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                CloudyBookProgress[] list = response.getCode() == 0 ? ApiEngine.convert(response.getData(), CloudyBookProgress[].class) : null;
                showBooks(list);
            }

            @Override
            public void onFailure(int code, String message) {
                showBooks(null);
            }
        });
    }

    private void showBooks(CloudyBookProgress[] list) {
        books.clear();
        adapter.clear();
        if (list != null) {
            for (CloudyBookProgress book : list) {
                if (book != null) {
                    books.add(book);
                    adapter.add(book.getBookName() == null ? String.valueOf(book.getBookId()) : book.getBookName());
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
