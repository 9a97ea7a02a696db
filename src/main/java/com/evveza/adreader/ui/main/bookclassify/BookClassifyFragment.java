package com.evveza.adreader.ui.main.bookclassify;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evveza.adreader.ui.main.bookclassify.bean.BookClassifyBean;

import java.util.ArrayList;
import java.util.List;

import app.ui.state.StateHandler;
import app.ui.state.bookclassify.BookClassifyContract;
import app.ui.state.bookclassify.ClassifyPresenterImpl;
import app.ui.state.bookclassify.model.ClassifyInfo;

/**
 * The classify main tab: the server's classify entries as tabs, each showing its classify page
 * ({@link BookClassifyPageFragment}). The entry classifyId (or else the first) opens first.
 */
public class BookClassifyFragment extends Fragment implements BookClassifyContract.ClassifyView {

    private static final String ARG_CLASSIFY = "classifyId";
    private static final String ARG_TITLE = "title";
    private static final String ARG_FROM = "from";
    private static final String STATE_CONTAINER = "containerId";

    private BookClassifyContract.ClassifyPresenter presenter;
    private StateHandler stateListener;
    private LinearLayout tabBar;
    private int containerId;
    private final List<BookClassifyBean> classifies = new ArrayList<>();
    private int selected = -1;

    public static BookClassifyFragment newInstance(String classifyId, String title, boolean supportBack, String from) {
        BookClassifyFragment fragment = new BookClassifyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CLASSIFY, classifyId);
        args.putString(ARG_TITLE, title);
        args.putBoolean("supportBack", supportBack);
        args.putString(ARG_FROM, from);
        fragment.setArguments(args);
        return fragment;
    }

    public void setStateListener(StateHandler stateListener) {
        this.stateListener = stateListener;
    }

    @Override
    public void setPresenter(BookClassifyContract.ClassifyPresenter presenter) {
        this.presenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        HorizontalScrollView scroll = new HorizontalScrollView(inflater.getContext());
        tabBar = new LinearLayout(inflater.getContext());
        scroll.addView(tabBar);
        root.addView(scroll);
        FrameLayout pages = new FrameLayout(inflater.getContext());
        if (containerId == 0 && savedInstanceState != null) {
            containerId = savedInstanceState.getInt(STATE_CONTAINER, 0);
        }
        if (containerId == 0) {
            containerId = View.generateViewId();
        }
        pages.setId(containerId);
        root.addView(pages, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new ClassifyPresenterImpl(this);
        presenter.loadBookClassify(getArguments() == null ? "" : getArguments().getString(ARG_CLASSIFY, ""));
    }

    @Override
    public void showClassifyInfo(ClassifyInfo info) {
        if (!isAdded() || info == null || info.getClassifyList() == null) {
            return;
        }
        classifies.clear();
        classifies.addAll(info.getClassifyList());
        tabBar.removeAllViews();
        String wanted = getArguments() == null ? "" : getArguments().getString(ARG_CLASSIFY, "");
        int first = 0;
        for (int i = 0; i < classifies.size(); i++) {
            BookClassifyBean bean = classifies.get(i);
            TextView tab = new TextView(requireContext());
            tab.setText(bean.name);
            tab.setGravity(Gravity.CENTER);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            int index = i;
            tab.setOnClickListener(v -> select(index));
            tabBar.addView(tab);
            if (String.valueOf(bean.id).equals(wanted)) {
                first = i;
            }
        }
        if (!classifies.isEmpty()) {
            select(first);
        }
        if (stateListener != null) {
            stateListener.onStart();
        }
    }

    private void select(int index) {
        if (index == selected || index >= classifies.size()) {
            return;
        }
        selected = index;
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            ((TextView) tabBar.getChildAt(i)).setTextColor(i == index ? 0xFFFF5A3C : 0xFF666666);
        }
        BookClassifyBean bean = classifies.get(index);
        String from = getArguments() == null ? "" : getArguments().getString(ARG_FROM, "");
        getChildFragmentManager().beginTransaction()
                .replace(containerId, BookClassifyPageFragment.newInstance(bean.id, bean.name, from, false))
                .commitAllowingStateLoss();
    }

    public int getSelectedIndex() {
        return selected;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CONTAINER, containerId);
    }

    @Override
    public void loadError(int code, String msg) {
        if (stateListener != null) {
            stateListener.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.cancel();
        }
        if (stateListener != null) {
            stateListener.onDestroy();
        }
        super.onDestroy();
    }
}
