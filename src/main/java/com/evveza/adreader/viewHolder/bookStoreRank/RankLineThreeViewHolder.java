/*
 * Fills a rank-list cell for a single book: its cover image, its title and a tag whose visibility
 * depends on the book's icon fields. renderView reads the first element of the list found in
 * object.map under object.mapKey. It relies on the fields set by instantiateUI, and it routes taps
 * on the cover container to the listener together with a trace from StatTracker.
 */
package com.evveza.adreader.viewHolder.bookStoreRank;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evveza.adreader.R;
import com.evveza.adreader.bean.bookstore.BookStoreRankNativeListBean;
import com.evveza.adreader.viewHolder.base.BaseViewHolder;
import com.evveza.adreader.viewHolder.bookStore.BookStoreRenderObject;

import java.util.List;

import app.db.entity.StatTracker;
import app.reader.core.util.image.ImageLoader;

/**
 * 书城榜单 -- 单本书封面
 */
public class RankLineThreeViewHolder extends BaseViewHolder {
    private View mBookContainer;
    private ImageView mRoundCornerCoverView;
    private TextView mBookName;
    private TextView mTagTopRight;

    public RankLineThreeViewHolder(@NonNull View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    public void instantiateUI(View view, Activity activity) {
        super.instantiateUI(view, activity);
        mBookContainer =  view.findViewById(R.id.book_cover_container);
        mRoundCornerCoverView =  view.findViewById(R.id.iv_cover);
        mBookName =  view.findViewById(R.id.tv_book_name);
        mTagTopRight =  view.findViewById(R.id.iv_tag);
    }

    @Override
    public void renderView(Object o, ViewHolderListener listener) {
        super.renderView(o, listener);
        BookStoreRenderObject object = (BookStoreRenderObject) o;
        // A null list skips all binding, so the views keep their previous content. The list must
        // hold at least one BookStoreRankNativeListBean, because get(0) is called without a size
        // check.
        List list = object.map.get(object.mapKey);
        if (list != null) {
            object.getBookTrace();
            BookStoreRankNativeListBean bookBean = (BookStoreRankNativeListBean) list.get(0);
            // After this step idList has exactly one entry: the book id, paired with whether its
            // source equals 3.
            this.idList.clear();
            this.idList.put(bookBean.getId(), 3 == bookBean.getSource());

            mBookName.setText(bookBean.getBookName());
            // The tag stays visible whenever the icon URL has text or the icon id equals 2. It is
            // hidden only when both conditions fail.
            if (TextUtils.isEmpty( bookBean.getIconUrl()) && bookBean.getIconId() != 2) {
                mTagTopRight.setVisibility(View.GONE);
            } else {
                mTagTopRight.setVisibility(View.VISIBLE);
            }
            ImageLoader.display( mRoundCornerCoverView, bookBean.getBookPic(), 8);
            // The trace is built when the tap happens, from the book trace, the "34-3-1" argument
            // and the book id as a string.
            mBookContainer.setOnClickListener(v -> listener.onClickListener(bookBean, StatTracker.getInstance().buildTrace(
                    object.getBookTrace(), "34-3-1", bookBean.getId() + "")));
        }
    }

}
