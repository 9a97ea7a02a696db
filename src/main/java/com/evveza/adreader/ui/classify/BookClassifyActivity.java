package com.evveza.adreader.ui.classify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.ui.main.bookclassify.BookClassifyFragment;

/**
 * The classify pages on a page of their own, opened on a classify.
 */
public class BookClassifyActivity extends BaseActivity {

    private int containerId;

    public static void startBookClassifyActivity(Activity activity, String classifyId, String trace) {
        Intent intent = new Intent(activity, BookClassifyActivity.class);
        intent.putExtra("classifyId", classifyId);
        intent.putExtra("trace", trace);
        activity.startActivity(intent);
    }

    public static void startClassify(Activity activity, String classifyId, String trace) {
        startBookClassifyActivity(activity, classifyId, trace);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(savedInstanceState == null ? View.generateViewId() : savedInstanceState.getInt("containerId"));
        containerId = root.getId();
        setContentView(root);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(root.getId(), BookClassifyFragment.newInstance(getIntent().getStringExtra("classifyId"), "", true,
                            getIntent().getStringExtra("trace")))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("containerId", containerId);
    }
}
