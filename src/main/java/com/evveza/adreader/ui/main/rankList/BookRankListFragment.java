package com.evveza.adreader.ui.main.rankList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evveza.adreader.ui.main.rankList.newversion.BookRankListNewFragment;

/**
 * The rank lists on a page of their own (the main screen's rank tab is tagged with this name):
 * holds the rank list page as a second-level page.
 */
public class BookRankListFragment extends Fragment {

    private static final String ARG_SOURCE = "source";
    private int containerId;

    public static BookRankListFragment newInstance(String source) {
        BookRankListFragment fragment = new BookRankListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SOURCE, source);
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
        if (getChildFragmentManager().findFragmentByTag(ARG_SOURCE) == null) {
            String source = getArguments() == null ? "" : getArguments().getString(ARG_SOURCE, "");
            getChildFragmentManager().beginTransaction()
                    .add(view.getId(), BookRankListNewFragment.newSecondInstance(true, source), ARG_SOURCE)
                    .commitAllowingStateLoss();
        }
    }
}
