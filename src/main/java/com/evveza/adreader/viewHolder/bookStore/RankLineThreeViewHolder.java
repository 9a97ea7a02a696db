/*
 * Binds a ranking row of three books (Left, Center, Right), taken in order from the list stored
 * under the render object's mapKey. instantiateUI looks up the container, cover, tag and name view
 * for each slot, and renderView, which needs those views in place, fills them, records the three
 * ids in idList and gives each container a click handler. viewRecycled empties the covers. Unlike
 * the four-book row, this row has no info line, and its covers are loaded with loadRoundedImage.
 */
package com.evveza.adreader.viewHolder.bookStore;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evveza.adreader.R;
import com.evveza.adreader.viewHolder.base.BaseViewHolder;
import com.evveza.common.YYLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.bookstore.model.BookBean;
import app.db.entity.StatTracker;
import app.reader.core.util.image.ImageLoader;

public class RankLineThreeViewHolder extends BaseViewHolder {

    private View mLeftContainer;
    private View mCenterContainer;
    private View mRightContainer;
    private TextView mLeftTagTop;
    private TextView mCenterTagTop;
    private TextView mRightTagTop;
    private TextView mLeftBookName;
    private TextView mCenterBookName;
    private TextView mRightBookName;
    private ImageView mLeftCoverView;
    private ImageView mCenterCoverView;
    private ImageView mRightCoverView;

    public RankLineThreeViewHolder(@NonNull View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    public void instantiateUI(View view, Activity activity) {
        super.instantiateUI(view, activity);
        mLeftContainer = view.findViewById(R.id.book_left_container);
        // Each slot's views come from slot-specific ids. If one is missing from the layout, its
        // field is null and renderView fails on it.
        mLeftCoverView = (ImageView) view.findViewById(R.id.book_left_cover);
        mLeftTagTop = (TextView) view.findViewById(R.id.rank_left_tag);
        mLeftBookName = (TextView) view.findViewById(R.id.tv_left_book_name);
        mCenterContainer = view.findViewById(R.id.book_center_container);
        mCenterCoverView = (ImageView) view.findViewById(R.id.book_center_cover);
        mCenterTagTop = (TextView) view.findViewById(R.id.rank_center_tag);
        mCenterBookName = (TextView) view.findViewById(R.id.tv_center_book_name);
        mRightContainer = view.findViewById(R.id.book_right_container);
        mRightCoverView = (ImageView) view.findViewById(R.id.book_right_cover);
        mRightTagTop = (TextView) view.findViewById(R.id.rank_right_tag);
        mRightBookName = (TextView) view.findViewById(R.id.tv_right_book_name);
    }

    @Override
    public void renderView(Object renderObject,  ViewHolderListener listener) {
        super.renderView(renderObject, listener);
        // This assumes the adapter passes a BookStoreRenderObject; any other type throws
        // ClassCastException.
        BookStoreRenderObject renderData = (BookStoreRenderObject) renderObject;
        changeViewHolderBackground();
        // If mapKey has no list, the method returns with the views and click handlers left as the
        // last bind set them.
        List<Object> list = renderData.map.get(renderData.mapKey);
        if (list != null) {
            // The list must have at least three BookBean entries, placed in order 0 to Left, 1 to
            // Center and 2 to Right; fewer throws IndexOutOfBoundsException.
            BookBean bookLeft = (BookBean) list.get(0);
            BookBean bookCenter = (BookBean) list.get(1);
            BookBean bookRight = (BookBean) list.get(2);
            // idList is cleared so that only this row's ids remain, each stored with whether the
            // book's source equals 3.
            idList.clear();
            idList.put(bookLeft.bookId,3 == bookLeft.source);
            idList.put(bookCenter.bookId,3 == bookCenter.source);
            idList.put(bookRight.bookId,3 == bookRight.source);
            mLeftBookName.setText(bookLeft.bookName);
            // The tag is hidden only when iconUrl is empty and iconId is not 2. It is shown
            // otherwise, with the visibility set both ways because the holder is reused.
            if (TextUtils.isEmpty(bookLeft.iconUrl) && bookLeft.iconId != 2) {
                mLeftTagTop.setVisibility(View.GONE);
            } else {
                mLeftTagTop.setVisibility(View.VISIBLE);
            }
            ImageLoader.loadRoundedImage(mLeftCoverView, bookLeft.bookPic, 8);
            // 左侧图书模块
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("plv", String.valueOf(pageLevel));
            // The trace is built when the click happens, from renderData's book trace, the event
            // id "33-8-1" and the book id as text.
            mLeftContainer.setOnClickListener(v -> {
                listener.onClickListener(bookLeft, StatTracker.getInstance().buildTrace(renderData.getBookTrace(), "33-8-1", bookLeft.bookId + "", paramMap));
            });
            mCenterBookName.setText(bookCenter.bookName);
            if (TextUtils.isEmpty(bookCenter.iconUrl) && bookCenter.iconId != 2) {
                mCenterTagTop.setVisibility(View.GONE);
            } else {
                mCenterTagTop.setVisibility(View.VISIBLE);
            }
            ImageLoader.loadRoundedImage(mCenterCoverView, bookCenter.bookPic, 8);
            mCenterContainer.setOnClickListener(v -> {
                listener.onClickListener(bookCenter, StatTracker.getInstance().buildTrace(renderData.getBookTrace(), "33-8-1", bookCenter.bookId + "", paramMap));
            });
            mRightBookName.setText(bookRight.bookName);
            if (TextUtils.isEmpty(bookRight.iconUrl) && bookRight.iconId != 2) {
                mRightTagTop.setVisibility(View.GONE);
            } else {
                mRightTagTop.setVisibility(View.VISIBLE);
            }
            ImageLoader.loadRoundedImage(mRightCoverView, bookRight.bookPic, 8);
            mRightContainer.setOnClickListener(v -> {
                listener.onClickListener(bookRight, StatTracker.getInstance().buildTrace(renderData.getBookTrace(), "33-8-1", bookRight.bookId + "", paramMap));
            });
        }
    }

    @Override
    public void viewRecycled() {
        super.viewRecycled();
        // Clearing the covers keeps a recycled row from showing old images. An exception is only
        // logged under "recycled_tag".
        try {
            mLeftCoverView.setImageBitmap(null);
            mCenterCoverView.setImageBitmap(null);
            mRightCoverView.setImageBitmap(null);
        } catch (Exception e) {
            YYLog.logE("recycled_tag", e.getMessage());
        }
    }
}
