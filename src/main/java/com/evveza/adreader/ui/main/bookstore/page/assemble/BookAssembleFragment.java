package com.evveza.adreader.ui.main.bookstore.page.assemble;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A main tab (or a page) showing one assembled channel of the book store: it hosts the
 * channel's BookStorePageAssembleTabFragment and shows it at once (it is not inside a pager).
 */
public class BookAssembleFragment extends Fragment {

    private static final String ARG_ID = "assemble_id";
    private static final String ARG_FROM = "assemble_from";
    private int containerId = View.NO_ID;

    private boolean mainTab;

    public static BookAssembleFragment newInstance(int assembleId, String from) {
        BookAssembleFragment fragment = new BookAssembleFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_ID, assembleId);
        args.putString(ARG_FROM, from);
        fragment.setArguments(args);
        return fragment;
    }

    /** True when the page is a tab of the main screen (its trace then starts with the tab's). */
    public void setMainTab(boolean mainTab) {
        this.mainTab = mainTab;
    }

    public boolean isMainTab() {
        return mainTab;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The container keeps its id across re-creation, so the restored page finds it.
        if (savedInstanceState != null) {
            containerId = savedInstanceState.getInt("container_id", View.NO_ID);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("container_id", containerId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId();
        }
        root.setId(containerId);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getChildFragmentManager().findFragmentById(containerId) != null) {
            return;
        }
        Bundle args = getArguments();
        int assembleId = args == null ? 0 : args.getInt(ARG_ID);
        String from = args == null ? "" : args.getString(ARG_FROM, "");
        String trace = mainTab ? "33" : (from == null ? "" : from);
        BookStorePageAssembleTabFragment page = BookStorePageAssembleTabFragment.FACTORY.create(assembleId, trace, mainTab ? 1 : 2);
        getChildFragmentManager().beginTransaction().add(containerId, page).commitNow();
        // Not in a pager: the page loads as soon as it is there.
        page.onLazyLoad();
    }
}
