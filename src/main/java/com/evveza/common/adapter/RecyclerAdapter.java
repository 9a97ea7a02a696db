package com.evveza.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter whose view type is the row's layout: rows are inflated from getItemViewType,
 * made into holders by onCreateViewHolder, bound with the listener, and handed to update.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder<T>> {

    public abstract static class ViewHolder<T> extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void onBind(T data, int position, Context context, IBaseListener listener);
    }

    private final Context context;
    private final IBaseListener listener;
    private final List<T> items = new ArrayList<>();

    public RecyclerAdapter(Context context, IBaseListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The layout of the row at this position. */
    public abstract int getItemViewType(int position, T data);

    public abstract ViewHolder<T> onCreateViewHolder(View itemView, int type);

    /** Called after a row is bound. */
    public abstract void update(T data, ViewHolder<T> holder);

    /** Shows these rows instead of the current ones. */
    public void replace(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemViewType(position, items.get(position));
    }

    @NonNull
    @Override
    public ViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return onCreateViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder<T> holder, int position) {
        T data = items.get(position);
        holder.onBind(data, position, context, listener);
        update(data, holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
