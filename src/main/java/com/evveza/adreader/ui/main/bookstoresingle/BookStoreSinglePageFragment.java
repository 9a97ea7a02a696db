package com.evveza.adreader.ui.main.bookstoresingle;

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
 * A main tab showing one book-store channel on its own (tab config
 * "reader://tabV2/bookStore/single/chan{id}").
 */
public class BookStoreSinglePageFragment extends Fragment {

    private static final String ARG_CHANNEL = "singlePageId";
    private int containerId;

    public static BookStoreSinglePageFragment newInstance(String singlePageId) {
        BookStoreSinglePageFragment fragment = new BookStoreSinglePageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CHANNEL, singlePageId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        if (containerId == 0 && savedInstanceState != null) {
            containerId = savedInstanceState.getInt("container_id", 0);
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
        outState.putInt("container_id", containerId);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getChildFragmentManager().findFragmentByTag(ARG_CHANNEL) == null) {
            int channelId = 0;
            try {
                channelId = Integer.parseInt(getArguments() == null ? "0" : getArguments().getString(ARG_CHANNEL, "0"));
            } catch (NumberFormatException e) {
                channelId = 0;
            }
            getChildFragmentManager().beginTransaction()
                    .add(view.getId(), BookStorePageItemPageFragment.newInstance("33", channelId, 1, "0"), ARG_CHANNEL)
                    .commitAllowingStateLoss();
        }
    }
}
