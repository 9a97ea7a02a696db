/*
 * Binds one recommended book into a large card whose cover width follows the screen width.
 * renderView takes the first item of the list stored under the render object's key and treats it
 * as a BookBean. It fills the texts, shows or hides the corner tag, resizes the cover and sends
 * taps on the card or the read button to the listener with a click trace. It relies on the views
 * looked up in instantiateUI, and viewRecycled clears the cover bitmap again.
 */
package com.evveza.adreader.viewHolder.bookStore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evveza.adreader.R;
import com.evveza.adreader.viewHolder.base.BaseViewHolder;
import com.evveza.common.YYLog;

import java.util.HashMap;
import java.util.List;

import app.bookstore.model.BookBean;
import app.db.entity.StatTracker;
import app.reader.constants.JsonUtils;
import app.reader.manager.AccountManager;
import app.reader.core.util.image.ImageLoader;

/**
 * 推荐单本大图（带色值）这里只显示展示一本
 */
public class RankSingleLineBigHaveColorViewHolder extends BaseViewHolder {

    private TextView mBookName;
    private TextView mBookInfo;
    private TextView mBookAuthor;
    private ImageView mRoundCornerCoverView;
    private TextView mBtnRead;
    private int lineFourH;
    private TextView mTagTopRight;
    private View mBookContainer;
    /**
     * Computed once, when the holder is created: the screen width minus 96dp, split into three by
     * integer division. For example, on a 1080px-wide screen at density 3 this gives (1080 - 288)
     * / 3 = 264px.
     */
    private int mImageW = (AccountManager.getInstance().getDisplayMetrics().widthPixels - JsonUtils.dpToPx(96.0f)) /3;

    public RankSingleLineBigHaveColorViewHolder(@NonNull View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    public void instantiateUI(View itemView, Activity activity) {
        super.instantiateUI(itemView, activity);
        mBookContainer = itemView.findViewById(R.id.rl_bg);
        mRoundCornerCoverView = itemView.findViewById(R.id.iv_cover);
        mBookName = itemView.findViewById(R.id.tv_book_name);
        mBookInfo = itemView.findViewById(R.id.tv_book_info);
        mBookAuthor = itemView.findViewById(R.id.tv_book_author);
        mBtnRead = itemView.findViewById(R.id.button_read_book);
        mTagTopRight = itemView.findViewById(R.id.iv_tag);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void renderView(final Object object, final ViewHolderListener listener) {
        super.renderView(object, listener);

        // Any other object type throws a ClassCastException here.
        final BookStoreRenderObject renderObject = (BookStoreRenderObject) object;

        changeViewHolderBackground();

        // When nothing is stored under mapKey the whole bind is skipped, and no view is rebound.
        List<Object> list = renderObject.map.get(renderObject.mapKey);
        if (list != null) {
            // Only the first element is shown. An empty list throws IndexOutOfBoundsException, and
            // the element must be a BookBean.
            BookBean book = (BookBean) list.get(0);
            // After clearing, idList holds exactly this one book, with the value true only when
            // source equals 3.
            idList.clear();
            idList.put(book.bookId, 3 == book.source);

            mBookName.setText(book.bookName);
            mBookInfo.setText(book.introOrRec);
                // The author view is filled from classifySecondName, not from an author field.
                mBookAuthor.setText(book.classifySecondName);

            // The tag is hidden only when iconUrl is empty and iconId is not 2. A non-empty URL or
            // an iconId of 2 is each enough to show it.
            if (TextUtils.isEmpty(book.iconUrl) && 2 != book.iconId) {
                mTagTopRight.setVisibility(View.GONE);
            } else {
                mTagTopRight.setVisibility(View.VISIBLE);
            }

            //设置封面图显示尺寸
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mRoundCornerCoverView.getLayoutParams();
            // Only the width is overridden, so the height stays whatever the layout defines. The
            // params object is the view's own and is changed in place.
            layoutParams.width = mImageW;//设置图片宽
            // The change takes effect only when setLayoutParams is called, and that call is queued
            // on the view so it runs on a later pass of the UI loop.
            mRoundCornerCoverView.post(() -> {
                mRoundCornerCoverView.setLayoutParams(layoutParams);
            });

            ImageLoader.loadCover(mRoundCornerCoverView, book.bookPic, 8);
            // One map is shared by both click handlers. It holds pageLevel as it was at bind time.
            HashMap<String, String> extMap = new HashMap<>();
            extMap.put("plv", String.valueOf(pageLevel));
            // The trace is built when the tap happens. The card and the button send the same tag,
            // id and attributes and differ only in which listener method they call.
            mBookContainer.setOnClickListener(view -> {
                listener.onClickListener(book, StatTracker.getInstance().buildTrace(renderObject.getBookTrace(), "33-8-1", book.bookId + "", extMap), renderObject.getBookAttr());
            });
            mBtnRead.setOnClickListener(view -> {
                listener.onReadBtnClickListener(book, StatTracker.getInstance().buildTrace(renderObject.getBookTrace(), "33-8-1", book.bookId + "", extMap), renderObject.getBookAttr());
            });
        }
    }

    @Override
    public void viewRecycled() {
        super.viewRecycled();
        try {
            //bitmap置为null
            mRoundCornerCoverView.setImageBitmap(null);
        } catch (Exception e) {
            // getMessage may be null, in which case null is logged.
            YYLog.logE("recycled_tag", e.getMessage());
        }
    }
}
