/*
 * A filter panel that stacks one FiltrateChoiceView per FilterGroup above reset and confirm
 * buttons. bindFiltrates adds the rows to groupView, getChoiceMap merges every row's key-to-values
 * map, reset calls resetChoices on each row, and confirm hides the panel and then calls
 * FiltrateListener.onConfirm. Only the two-argument constructor inflates the layout and wires the
 * buttons; the one-argument one leaves groupView unset.
 */
package com.evveza.adreader.ui.search.result;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evveza.adreader.R;
import com.evveza.adreader.view.YYBiTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.history.model.SearchOptions;

public class SearchFiltrateGroup extends RelativeLayout {

    public interface FiltrateListener {
        void onConfirm();
    }

    private ViewGroup groupView;
    private FiltrateListener filtrateListener;

    public SearchFiltrateGroup(Context context) {
        super(context);
    }

    public SearchFiltrateGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.search_filtrate_view_group, this);
        //阻止点击事件穿透
        this.setOnClickListener(v -> {
            //nothing to do
        });

        groupView = findViewById(R.id.filtrate_view_group);

        YYBiTextView resetView = findViewById(R.id.filtrate_view_group_reset);
        // Reset and confirm are tracked with id 0 and an empty trace, unlike the chips, which get
        // the caller's trace.
        resetView.track("40-4-9", 0, "", new HashMap<>());
        resetView.setOnClickListener((view, s) -> onResetClicked(view, s));

        YYBiTextView sureView = findViewById(R.id.filtrate_view_group_sure);
        sureView.track("40-4-10", 0, "", new HashMap<>());
        sureView.setOnClickListener((view, s) -> onSureClicked(view, s));
    }

    private void onResetClicked(View view, String s) {
        resetAll();
    }

    private void onSureClicked(View view, String s) {
        // The panel is hidden before the listener runs, so onConfirm already sees it gone.
        setVisibility(GONE);
        if (filtrateListener != null) {
            filtrateListener.onConfirm();
        }
    }

    /**
     * Every child of groupView must be a FiltrateChoiceView for the cast. If two rows share a key,
     * the later row's value wins.
     */
    public HashMap<String, String> getChoiceMap() {
        HashMap<String, String> map = new HashMap<>();

        int count = groupView.getChildCount();
        for (int i = 0; i < count; i++) {
            FiltrateChoiceView view = (FiltrateChoiceView) groupView.getChildAt(i);
            HashMap<String, String> mapTemp = view.getChoiceMap();
            for (Map.Entry<String, String> temp : mapTemp.entrySet()) {
                map.put(temp.getKey(), temp.getValue());
            }
        }
        return map;
    }

    /**
     * Adds rows after any existing ones; nothing already in groupView is removed.
     */
    public void bindFiltrates(List<SearchOptions.FilterGroup> filterGroups, String trace) {
        for (SearchOptions.FilterGroup bean : filterGroups) {
            FiltrateChoiceView view = new FiltrateChoiceView(getContext());
            view.bind(bean, trace);
            groupView.addView(view);
        }
    }

    public void resetAll() {
        int count = groupView.getChildCount();
        for (int i = 0; i < count; i++) {
            FiltrateChoiceView view = (FiltrateChoiceView) groupView.getChildAt(i);
            view.resetChoices();
        }
    }

    public void setFiltrateListener(FiltrateListener filtrateListener) {
        this.filtrateListener = filtrateListener;
    }
}
