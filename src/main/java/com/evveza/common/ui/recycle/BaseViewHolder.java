package com.evveza.common.ui.recycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row made from a layout: initView looks up its views once, onBindViewHolder shows one
 * item, and getViewHolderPosition is the position last bound.
 */
public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected final Context context;
    private int viewHolderPosition = RecyclerView.NO_POSITION;

    public BaseViewHolder(Context context, int layoutRes) {
        super(LayoutInflater.from(context).inflate(layoutRes, null));
        this.context = context;
    }

    public BaseViewHolder(Context context, ViewGroup parent, int layoutRes) {
        super(LayoutInflater.from(context).inflate(layoutRes, parent, false));
        this.context = context;
    }

    public abstract void initView();

    public abstract void onBindViewHolder(T data);

    public int getViewHolderPosition() {
        return viewHolderPosition;
    }

    void bind(T data, int position) {
        viewHolderPosition = position;
        onBindViewHolder(data);
    }

    private View.OnClickListener clickProxy;

    void setClickProxy(View.OnClickListener clickProxy) {
        this.clickProxy = clickProxy;
    }

    /** Hands the clicks of a view of the row to the adapter's click listener (with that view). */
    public void proxyClick(View view) {
        if (view != null) {
            view.setOnClickListener(clickProxy);
        }
    }

    /** The row left the window: what it runs (an animation) stops here. */
    public void onViewDetachedFromWindow() {
    }
}
