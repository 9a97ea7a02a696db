package com.evveza.common.ui.recycle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter configured by chained calls: itemCreator makes the row holders, clickListener
 * gets row clicks, and setDataList gives the rows.
 */
public class YLRecycleAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    public interface ItemCreator<T> {
        BaseViewHolder<T> create(Context context, ViewGroup parent, int type);
    }

    public interface ItemClickListener<T> {
        void onItemClick(View view, int position, T item);
    }

    private List<T> dataList = new ArrayList<>();
    private ItemCreator<T> creator;
    private ItemClickListener<T> clickListener;

    public YLRecycleAdapter<T> itemCreator(ItemCreator<T> creator) {
        this.creator = creator;
        return this;
    }

    public YLRecycleAdapter<T> clickListener(ItemClickListener<T> listener) {
        this.clickListener = listener;
        return this;
    }

    /** Shows the rows of this list; later changes to it show after notifyDataSetChange(). */
    public void setDataList(List<T> data) {
        dataList = data != null ? data : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void notifyDataSetChange() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public BaseViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder<T> holder = creator.create(parent.getContext(), parent, viewType);
        holder.initView();
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<T> holder, int position) {
        T item = dataList.get(position);
        View.OnClickListener click = clickListener == null ? null : v -> {
            int at = holder.getAdapterPosition();
            if (at != RecyclerView.NO_POSITION && at < dataList.size()) {
                clickListener.onItemClick(v, at, dataList.get(at));
            }
        };
        holder.setClickProxy(click);
        holder.bind(item, position);
        if (click != null) {
            holder.itemView.setOnClickListener(click);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder<T> holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onViewDetachedFromWindow();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
