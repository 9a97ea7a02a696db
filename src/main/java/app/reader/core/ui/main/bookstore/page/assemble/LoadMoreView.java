package app.reader.core.ui.main.bookstore.page.assemble;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * The row at the end of the store's assembled list while more of it loads: one line of text per
 * state (loading, loaded, nothing more, failed - tap to retry).
 */
public class LoadMoreView extends BaseLoadMoreView {
    private static final String LOADING = "loading";
    private static final String COMPLETE = "complete";
    private static final String END = "end";
    private static final String FAIL = "fail";

    @Override
    public View getRootView(ViewGroup parent) {
        Context context = parent.getContext();
        FrameLayout root = new FrameLayout(context);
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        root.addView(line(context, LOADING, "加载中…"));
        root.addView(line(context, COMPLETE, "加载完成"));
        root.addView(line(context, END, "没有更多了"));
        root.addView(line(context, FAIL, "加载失败，点击重试"));
        return root;
    }

    private static TextView line(Context context, String tag, String text) {
        TextView view = new TextView(context);
        view.setTag(tag);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF999999);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public View getLoadingView(BaseViewHolder holder) {
        return holder.itemView.findViewWithTag(LOADING);
    }

    @Override
    public View getLoadComplete(BaseViewHolder holder) {
        return holder.itemView.findViewWithTag(COMPLETE);
    }

    @Override
    public View getLoadEndView(BaseViewHolder holder) {
        return holder.itemView.findViewWithTag(END);
    }

    @Override
    public View getLoadFailView(BaseViewHolder holder) {
        return holder.itemView.findViewWithTag(FAIL);
    }
}
