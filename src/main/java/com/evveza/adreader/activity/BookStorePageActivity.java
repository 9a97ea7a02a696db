package com.evveza.adreader.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.ui.main.bookstore.BookStoreFragment;

/**
 * The book store on its own page, used outside the normal running mode (basic or teen mode),
 * where the main screen's tabs are not offered.
 */
public class BookStorePageActivity extends BaseActivity {

    private int containerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(savedInstanceState == null ? android.view.View.generateViewId() : savedInstanceState.getInt("containerId"));
        containerId = container.getId();
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), BookStoreFragment.newInstance(), BookStoreFragment.class.getName())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("containerId", containerId);
    }
}
