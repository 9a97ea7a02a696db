package com.evveza.adreader.ui.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evveza.adreader.activity.WebViewActivity;
import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.welfare.message.MessageListBean;

/**
 * The user's messages from the server, latest first; a message with a link opens it.
 */
public class MessageListActivity extends BaseActivity {

    private final List<MessageListBean.MessageItem> messages = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("消息");
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            String url = messages.get(position).getJumpUrl();
            if (!TextUtils.isEmpty(url)) {
                WebViewActivity.showWithTrace(this, url, "message", "", "");
            }
        });
        setContentView(list);
        ApiEngine.postPath("/user/message/list", new HashMap<>(), new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                MessageListBean bean = response.getCode() == 0 ? ApiEngine.convert(response.getData(), MessageListBean.class) : null;
                messages.clear();
                adapter.clear();
                if (bean != null && bean.getList() != null) {
                    for (MessageListBean.MessageItem item : bean.getList()) {
                        messages.add(item);
                        adapter.add(item.getCreateTime() + "\n" + item.getContent());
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
