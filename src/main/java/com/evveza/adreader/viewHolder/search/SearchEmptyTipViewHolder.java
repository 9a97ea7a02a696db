package com.evveza.adreader.viewHolder.search;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evveza.adreader.R;
import com.evveza.adreader.viewHolder.base.BaseViewHolder;

/**
 * Shown when the search found nothing.
 */
public class SearchEmptyTipViewHolder extends BaseViewHolder {

    private TextView tipView;

    public SearchEmptyTipViewHolder(@NonNull View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    public void instantiateUI(View view, Activity activity) {
        super.instantiateUI(view, activity);
        tipView = view.findViewById(R.id.search_empty_tip);
    }

    @Override
    public void renderView(Object renderObject, ViewHolderListener listener) {
        super.renderView(renderObject, listener);
        SearchRenderObject object = (SearchRenderObject) renderObject;
        tipView.setText("没有找到“" + (object.associateWord == null ? "" : object.associateWord) + "”相关的书籍"
                + (object.hasRecommend ? "，为你推荐：" : ""));
    }
}
