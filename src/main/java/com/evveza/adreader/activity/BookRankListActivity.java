package com.evveza.adreader.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.ui.main.rankList.newversion.BookRankListNewFragment;

/**
 * The rank lists on a page of their own, opened on a classify and rank.
 */
public class BookRankListActivity extends BaseActivity {

    private int containerId;

    public static void startBookRankListActivity(Activity activity, int classify, int rankId, int navType, int navId, String source) {
        Intent intent = new Intent(activity, BookRankListActivity.class);
        intent.putExtra("classify", classify);
        intent.putExtra("rankId", rankId);
        intent.putExtra("navType", navType);
        intent.putExtra("navId", navId);
        intent.putExtra("source", source);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(savedInstanceState == null ? View.generateViewId() : savedInstanceState.getInt("containerId"));
        containerId = root.getId();
        setContentView(root);
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            getSupportFragmentManager().beginTransaction()
                    .add(root.getId(), BookRankListNewFragment.newInstance(true, intent.getIntExtra("classify", 0),
                            intent.getIntExtra("rankId", 0), intent.getIntExtra("navType", 0), intent.getIntExtra("navId", 0),
                            intent.getStringExtra("source"), ""))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("containerId", containerId);
    }
}
