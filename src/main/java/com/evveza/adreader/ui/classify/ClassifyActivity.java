package com.evveza.adreader.ui.classify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.adreader.ui.bookdetail.BookDetailActivity;
import com.evveza.adreader.ui.main.bookclassify.bean.BookClassifyBean;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.bookstore.model.BookBean;

/**
 * The books of one classify, or of one tag of a classify module; a tap opens the book.
 */
public class ClassifyActivity extends BaseActivity {

    private final List<BookBean> books = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void startWithClassify(Activity activity, int channelId, String classifyTitle, int moduleId, String moduleName,
                                         int id, String name, BookClassifyBean.ClassifyBean classify, String trace) {
        start(activity, channelId, moduleId, id, name, "classify", trace);
    }

    public static void startWithTag(Activity activity, int channelId, String classifyTitle, int moduleId, String moduleName,
                                    int id, String name, BookClassifyBean.ModuleBean.ModuleTagBean tag, String trace) {
        start(activity, channelId, moduleId, id, name, "tag", trace);
    }

    private static void start(Activity activity, int channelId, int moduleId, int id, String name, String kind, String trace) {
        Intent intent = new Intent(activity, ClassifyActivity.class);
        intent.putExtra("channelId", channelId);
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("kind", kind);
        intent.putExtra("trace", trace);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("name"));
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                BookDetailActivity.launch(this, books.get(position).bookId, getIntent().getStringExtra("trace")));
        setContentView(list);
        HashMap<String, String> params = new HashMap<>();
        params.put("channelId", String.valueOf(getIntent().getIntExtra("channelId", 0)));
        params.put("moduleId", String.valueOf(getIntent().getIntExtra("moduleId", 0)));
        params.put("id", String.valueOf(getIntent().getIntExtra("id", 0)));
        params.put("kind", getIntent().getStringExtra("kind"));
        ApiEngine.postPath("/classify/books", params, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                BookBean[] found = response.getCode() == 0 ? ApiEngine.convert(response.getData(), BookBean[].class) : null;
                books.clear();
                adapter.clear();
                if (found != null) {
                    for (BookBean book : found) {
                        if (book != null) {
                            books.add(book);
                            adapter.add(book.bookName);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }
}
