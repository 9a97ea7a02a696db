package com.evveza.adreader.ui.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evveza.adreader.R;

import java.util.ArrayList;
import java.util.List;

import app.history.model.SearchOptions;

/**
 * The sort choices of the search results in the sort popup: one row per option, the selected
 * one checked.
 */
public class SortOptionAdapter extends BaseAdapter {

    private final Context context;
    private final List<SearchOptions.SortGroup.SortOption> options = new ArrayList<>();
    private int selectedPosition;

    public SortOptionAdapter(Context context) {
        this.context = context;
    }

    public void setOptions(List<SearchOptions.SortGroup.SortOption> list) {
        options.clear();
        if (list != null) {
            options.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public SearchOptions.SortGroup.SortOption getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return options.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView
                : (TextView) LayoutInflater.from(context).inflate(R.layout.search_filtrate_choice_textview, parent, false);
        view.setText(options.get(position).name);
        boolean selected = position == selectedPosition;
        view.setSelected(selected);
        view.setTextColor(selected ? 0xFFF12B1E : 0xFF666666);
        return view;
    }
}
