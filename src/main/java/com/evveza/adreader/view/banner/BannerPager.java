package com.evveza.adreader.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A banner: pages side by side that snap one at a time and move on by themselves every delay
 * ({@link #start()}), wrapping at the end. The page listener is told the page it lands on.
 */
public class BannerPager extends RecyclerView {

    public interface OnPageChangeListener {
        void onPageChanged(int position);
    }

    /** A banner's pages: like a RecyclerView adapter, pages are made by {@link #onCreateView}. */
    public abstract static class Adapter<VH extends BannerViewHolder> extends RecyclerView.Adapter<VH> {

        public abstract VH onCreateView(ViewGroup parent, int viewType);

        @NonNull
        @Override
        public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return onCreateView(parent, viewType);
        }
    }

    public abstract static class BannerAdapter<VH extends BannerViewHolder> extends Adapter<VH> {
    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {
        private Object data;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @SuppressWarnings("unchecked")
        public <T extends View> T getView(int id) {
            return (T) itemView.findViewById(id);
        }

        public void setData(Object data) {
            this.data = data;
        }

        public Object getData() {
            return data;
        }
    }

    private int delayTime = 3000;
    private int currentItem;
    private boolean playing;
    private OnPageChangeListener pageChangeListener;
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            Adapter<?> adapter = (Adapter<?>) getAdapter();
            if (!playing || adapter == null || adapter.getItemCount() <= 1) {
                return;
            }
            setCurrentItem((currentItem + 1) % adapter.getItemCount(), true);
            postDelayed(this, delayTime);
        }
    };

    public BannerPager(@NonNull Context context) {
        this(context, null);
    }

    public BannerPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && getLayoutManager() instanceof LinearLayoutManager) {
                    int position = ((LinearLayoutManager) getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    if (position >= 0 && position != currentItem) {
                        currentItem = position;
                        notifyPage();
                    }
                }
            }
        });
    }

    public void setBannerAdapter(Adapter<?> adapter) {
        currentItem = 0;
        setAdapter(adapter);
    }

    /** Milliseconds between two pages. */
    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setOnPageSelectedListener(OnPageChangeListener listener) {
        setOnPageChangeListener(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int position) {
        setCurrentItem(position, false);
    }

    private void setCurrentItem(int position, boolean smooth) {
        currentItem = position;
        if (smooth) {
            smoothScrollToPosition(position);
        } else {
            scrollToPosition(position);
        }
        notifyPage();
    }

    private void notifyPage() {
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(currentItem);
        }
    }

    /** Starts (or restarts) moving on by itself. */
    public void start() {
        stop();
        playing = true;
        postDelayed(nextPage, delayTime);
    }

    public void startPlay() {
        start();
    }

    public void stop() {
        playing = false;
        removeCallbacks(nextPage);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            postDelayed(nextPage, delayTime);
        }
    }
}
