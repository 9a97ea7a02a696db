package com.evveza.adreader.ui.main.bookselected;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evveza.adreader.ui.main.bookstore.page.BookStorePageItemPageFragment;

/**
 * The "selected books" main tab: a book-store channel page, the server's default channel first;
 * selectChannel shows another channel.
 */
public class BookSelectedFragment extends Fragment {

    private static final String ARG_SOURCE = "source";
    private static final String ARG_FROM = "from";
    private static final String TAG_PAGE = "selected_page";
    private static final String KEY_CONTAINER_ID = "container_id";

    private int channelId;
    private int containerId;

    public static BookSelectedFragment newInstance(boolean supportBack, String source, String from, String extra) {
        BookSelectedFragment fragment = new BookSelectedFragment();
        Bundle args = new Bundle();
        args.putBoolean("supportBack", supportBack);
        args.putString(ARG_SOURCE, source);
        args.putString(ARG_FROM, from);
        args.putString("extra", extra);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        if (containerId == 0 && savedInstanceState != null) {
            containerId = savedInstanceState.getInt(KEY_CONTAINER_ID, 0);
        }
        if (containerId == 0) {
            containerId = View.generateViewId();
        }
        root.setId(containerId);
        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, containerId);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showChannel();
    }

    /** Shows channel channelId (0: the server's default). */
    public void selectChannel(int channelId) {
        this.channelId = channelId;
        if (isAdded() && getView() != null) {
            showChannel();
        }
    }

    public void scrollToTop() {
        if (isAdded() && getChildFragmentManager().findFragmentByTag(TAG_PAGE) instanceof BookStorePageItemPageFragment) {
            ((BookStorePageItemPageFragment) getChildFragmentManager().findFragmentByTag(TAG_PAGE)).scrollToTop();
        }
    }

    private void showChannel() {
        String from = getArguments() == null ? "" : getArguments().getString(ARG_FROM, "");
        getChildFragmentManager().beginTransaction()
                .replace(containerId, BookStorePageItemPageFragment.newInstance(from, channelId, 1, "0"), TAG_PAGE)
                .commitAllowingStateLoss();
    }
}
