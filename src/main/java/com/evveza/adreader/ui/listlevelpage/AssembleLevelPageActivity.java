package com.evveza.adreader.ui.listlevelpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.ui.main.bookstore.page.assemble.BookStorePageAssembleFragment;

import java.util.List;

import app.bookstore.assemble.presenter.AssembleConfigBean;
import app.bookstore.assemble.presenter.AssembleContract;
import app.bookstore.assemble.presenter.AssemblePresenterImpl;
import app.bookstore.assemble.presenter.RankItem;

/**
 * A block of an assembled store page, on a page of its own (the block's "more").
 */
public class AssembleLevelPageActivity extends BaseActivity {

    private int containerId;

    public static void startAssembleLevelPageActivity(Activity activity, int blockId, String name, String trace, String from) {
        Intent intent = new Intent(activity, AssembleLevelPageActivity.class);
        intent.putExtra("blockId", blockId);
        intent.putExtra("name", name);
        intent.putExtra("trace", trace);
        intent.putExtra("from", from);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("name"));
        FrameLayout root = new FrameLayout(this);
        root.setId(savedInstanceState == null ? View.generateViewId() : savedInstanceState.getInt("containerId"));
        containerId = root.getId();
        setContentView(root);
        if (savedInstanceState == null) {
            String trace = getIntent().getStringExtra("trace");
            BookStorePageAssembleFragment fragment = BookStorePageAssembleFragment.Companion.newInstance(0,
                    trace == null ? "" : trace, 2, getIntent().getIntExtra("blockId", 0));
            fragment.setDataLoader(new AssemblePresenterImpl(new BlockView(fragment)));
            getSupportFragmentManager().beginTransaction()
                    .add(root.getId(), fragment)
                    .commitNowAllowingStateLoss();
            fragment.setPageVisible(true);
            fragment.loadFirstPage(false);
        } else if (getSupportFragmentManager().findFragmentById(containerId) instanceof BookStorePageAssembleFragment) {
            BookStorePageAssembleFragment fragment = (BookStorePageAssembleFragment) getSupportFragmentManager().findFragmentById(containerId);
            fragment.setDataLoader(new AssemblePresenterImpl(new BlockView(fragment)));
            fragment.setPageVisible(true);
            fragment.loadFirstPage(false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("containerId", containerId);
    }

    /** Hands the block's pages the presenter loads to the page's fragment. */
    static final class BlockView implements AssembleContract.AssembleView {
        private final BookStorePageAssembleFragment fragment;

        BlockView(BookStorePageAssembleFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void showChannelData(List<AssembleConfigBean> config) {
            // a block's page asks only for the block's items
        }

        @Override
        public void showBlockData(int blockId, List<RankItem> ranks) {
            fragment.onPageLoaded(blockId, ranks);
        }

        @Override
        public void onLoadFail(boolean isAllChannel, int blockId, boolean state) {
            fragment.onLoadFailed(blockId, state);
        }
    }
}
