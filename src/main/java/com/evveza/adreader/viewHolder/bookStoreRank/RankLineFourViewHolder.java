/*
 * Renders a rank-list cell showing one book's cover, name and corner tag. instantiateUI looks the
 * views up once, and renderView writes to them, so instantiateUI must run first. renderView reads
 * the first bean in the list that the render object's map holds under its mapKey. It fills the
 * views from that bean, records its id in the inherited idList, and sends cover clicks to the
 * listener with a trace.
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
public class RankLineFourViewHolder extends BaseViewHolder {
    private View mBookContainer;
    private ImageView mRoundCornerCoverView;
    private TextView mBookName;
    private TextView mTagTopRight;

    public RankLineFourViewHolder(@NonNull View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    public void instantiateUI(View view, Activity activity) {
        super.instantiateUI(view, activity);
        mBookContainer = view.findViewById(R.id.book_cover_container);
        mRoundCornerCoverView = view.findViewById(R.id.iv_cover);
        mBookName = view.findViewById(R.id.tv_book_name);
        mTagTopRight = view.findViewById(R.id.iv_tag);
    }

    @Override
    public void renderView(Object o, ViewHolderListener listener) {
        super.renderView(o, listener);
        BookStoreRenderObject object = (BookStoreRenderObject) o;
        // If the map has no entry for mapKey, the body is skipped and the views keep whatever an
        // earlier render set. An empty list is not guarded, so get(0) would throw.
        List list = object.map.get(object.mapKey);
        if (list != null) {
            object.getBookTrace();
            BookStoreRankNativeListBean bookBean = (BookStoreRankNativeListBean) list.get(0);
            // Clearing first leaves idList holding only this book's id, mapped to true when its
            // source equals 3 and false otherwise.
            this.idList.clear();
            this.idList.put(bookBean.getId(), 3 == bookBean.getSource());

            mBookName.setText(bookBean.getBookName());
            // The tag is hidden only when the icon URL is null or empty and the icon id is not 2.
            // For example, an empty URL with icon id 2 still shows the tag.
            if (TextUtils.isEmpty(bookBean.getIconUrl()) && bookBean.getIconId() != 2) {
                mTagTopRight.setVisibility(View.GONE);
            } else {
                mTagTopRight.setVisibility(View.VISIBLE);
            }
            ImageLoader.display(mRoundCornerCoverView, bookBean.getBookPic(), 8);
            // The lambda captures this render's bookBean and object, so a later click reports the
            // book bound here.
            mBookContainer.setOnClickListener(v -> listener.onClickListener(bookBean, StatTracker.getInstance().buildTrace(
                    object.getBookTrace(), "34-3-1", bookBean.getId() + "")));
        }
    }
}
