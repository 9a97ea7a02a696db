package com.evveza.adreader.ui.readhistory;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.ui.main.bookshelf.item.BookShelfReadHistoryItemFragment;

/**
 * The read history on a page of its own.
 */
public class ReadHistoryActivity extends BaseActivity {

    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("阅读历史");
        FrameLayout root = new FrameLayout(this);
        root.setId(savedInstanceState == null ? View.generateViewId() : savedInstanceState.getInt("containerId"));
        containerId = root.getId();
        setContentView(root);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(root.getId(), BookShelfReadHistoryItemFragment.newInstance())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("containerId", containerId);
    }
}
