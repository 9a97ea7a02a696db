package com.evveza.adreader.ui.main.bookstore.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evveza.adreader.ui.bookdetail.BookDetailActivity;
import com.evveza.adreader.viewHolder.base.BaseViewHolder;
import com.evveza.adreader.viewHolder.bookStore.BookStoreRenderObject;
import com.evveza.common.base.YYBasePageFragment;

import java.util.List;

import app.bookstore.model.BookBean;
import app.feed.contract.BookStoreContract;
import app.feed.contract.FloatAdController;
import app.ui.state.ProDialogCallback;
import app.ui.state.RefreshListener;

/**
 * A channel page of the book store: the channel's rows (see {@link BookStoreRowAdapter}),
 * loaded when the page is first shown and again on refresh; scrolling to the end loads more.
 * A tap on a book opens its detail page.
 */
public class BookStorePageItemPageFragment extends YYBasePageFragment implements BookStoreContract.View {

    private static final String ARG_TRACE = "trace";
    private static final String ARG_CHANNEL = "channelId";
    private static final String ARG_TYPE = "type";
    private static final String ARG_VIP_FREE = "vipFree";

    /** The channel's id. */
    public int pageIndex;
    private int type;
    private String trace = "";
    private int channelIndex;
    private BookStoreContract.Presenter presenter;
    private BookStoreRowAdapter adapter;
    private TextView emptyView;
    private RecyclerView list;
    private RefreshListener refreshListener;
    private FloatAdController floatAdController;
    private ProDialogCallback proDialogCallback;
    private boolean loading;

    public static BookStorePageItemPageFragment newInstance(String trace, int channelId, int type, String vipFree) {
        BookStorePageItemPageFragment fragment = new BookStorePageItemPageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TRACE, trace);
        args.putInt(ARG_CHANNEL, channelId);
        args.putInt(ARG_TYPE, type);
        args.putString(ARG_VIP_FREE, vipFree);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        pageIndex = args.getInt(ARG_CHANNEL);
        type = args.getInt(ARG_TYPE);
        trace = args.getString(ARG_TRACE, "");
        new BookStorePagePresenter(this, pageIndex, trace);
    }

    @Override
    public int getResId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            FrameLayout root = new FrameLayout(inflater.getContext());
            list = new RecyclerView(inflater.getContext());
            list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            adapter = new BookStoreRowAdapter(requireActivity(), new BaseViewHolder.ViewHolderListener() {
                @Override
                public void onClickListener(Object model, String clickTrace, Object... args) {
                    openModel(model, clickTrace);
                }

                @Override
                public void onLongClick(Object model, String clickTrace, Object... args) {
                }

                @Override
                public void onReadBtnClickListener(Object model, String clickTrace, Object... args) {
                    openModel(model, clickTrace);
                }
            });
            list.setAdapter(adapter);
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !loading && !recyclerView.canScrollVertically(1)) {
                        loading = true;
                        presenter.loadPage("more", false, String.valueOf(adapter.getItemCount()), getPageCount());
                    }
                }
            });
            root.addView(list);
            emptyView = new TextView(inflater.getContext());
            emptyView.setVisibility(View.GONE);
            root.addView(emptyView);
            mRootView = root;
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    private void openModel(Object model, String clickTrace) {
        if (model instanceof BookBean && getActivity() != null) {
            BookBean book = (BookBean) model;
            BookDetailActivity.launch(getActivity(), book.bookId != 0 ? book.bookId : book.id, clickTrace);
        }
    }

    @Override
    public void onLazyLoad() {
        refreshPageItemFragment();
    }

    public void refreshPageItemFragment() {
        if (presenter != null) {
            loading = true;
            if (proDialogCallback != null) {
                proDialogCallback.showProDialog();
            }
            presenter.load(type, "", true);
        }
    }

    @Override
    public void setPresenter(BookStoreContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showBooks(List<BookStoreRenderObject> books, boolean hasUpdate, boolean isLook) {
        loading = false;
        hideLoading();
        if (adapter == null) {
            return;
        }
        adapter.setRows(books, !hasUpdate);
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        emptyView.setText("暂无内容");
        if (hasUpdate && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    @Override
    public void showBannerBooks(List<BookStoreRenderObject> banner, boolean update, boolean showLoading, boolean isfinish, boolean isLookoBook) {
        showBooks(banner, update, isLookoBook);
    }

    @Override
    public void showError(int response, String message, boolean loadMore) {
        showFailure(response, message, loadMore);
    }

    @Override
    public void showFailure(int response, String message, boolean loadMore) {
        loading = false;
        hideLoading();
        if (!loadMore && emptyView != null && (adapter == null || adapter.getItemCount() == 0)) {
            emptyView.setText("加载失败");
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setOnClickListener(v -> refreshPageItemFragment());
        }
    }

    private void hideLoading() {
        if (proDialogCallback != null) {
            proDialogCallback.hideProDialog();
        }
    }

    /** Rows asked for by one "load more". */
    @Override
    public int getPageCount() {
        return 10;
    }

    public void scrollToTop() {
        if (list != null) {
            list.scrollToPosition(0);
        }
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setFloatAdController(FloatAdController floatAdController) {
        this.floatAdController = floatAdController;
    }

    public void setProDialogCallback(ProDialogCallback proDialogCallback) {
        this.proDialogCallback = proDialogCallback;
    }

    /** The page's place among the store's tabs. */
    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    /** The page became the store's current tab: its ads resume. */
    public void onPageShown() {
        if (floatAdController != null && floatAdController.isShow()) {
            floatAdController.resumeAd();
        }
    }

    public void onParentHiddenChanged(boolean hidden) {
        if (floatAdController == null) {
            return;
        }
        if (hidden) {
            floatAdController.pauseAd();
        } else if (floatAdController.isShow()) {
            floatAdController.resumeAd();
        }
    }

    public void updateTrace(String newTrace) {
        if (newTrace != null && newTrace.length() > 0) {
            trace = newTrace;
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.cancel();
        }
        super.onDestroy();
    }
}
