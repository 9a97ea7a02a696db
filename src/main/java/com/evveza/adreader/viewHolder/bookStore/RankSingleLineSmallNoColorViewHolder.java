/*
 * Binds one recommended book into a small card. The card shows a first-rank badge, cover, name,
 * intro, author, reader count and a padded category label. It takes the first item under the
 * render object's key as a BookBean, records it in idList, sets the tag visibility and sends card
 * taps to the listener with a click trace. viewRecycled clears both the cover and the badge
 * images.
 */
package com.evveza.adreader.viewHolder.bookStore;

import android.annotation.SuppressLint;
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

import app.bookstore.model.BookBean;
import app.db.entity.StatTracker;
import app.reader.core.util.image.ImageLoader;

/**
 * 推荐单本小图（单色值）
 */
public class RankSingleLineSmallNoColorViewHolder extends BaseViewHolder {

    private TextView mBookName;
    private TextView mBookInfo;
    private TextView mBookAuthor;
    private TextView mReaders;
    private TextView mUnit;
    private TextView mClassify;
    private ImageView mRoundCornerCoverView;
    private TextView mTagTopRight;
    private ImageView readRank;
    private View mBookContainer;

    public RankSingleLineSmallNoColorViewHolder(@NonNull View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    public void instantiateUI(View itemView, Activity activity) {
        super.instantiateUI(itemView, activity);
        readRank = itemView.findViewById(R.id.tv_book_rank);
        mBookContainer = itemView.findViewById(R.id.rl_bg);
        mRoundCornerCoverView = itemView.findViewById(R.id.iv_cover);
        mBookName = itemView.findViewById(R.id.tv_book_name);
        mBookInfo = itemView.findViewById(R.id.tv_book_info);
        mBookAuthor = itemView.findViewById(R.id.tv_book_author);
        mReaders = itemView.findViewById(R.id.tv_hot);
        mUnit = itemView.findViewById(R.id.tv_book_unit);
        mClassify = itemView.findViewById(R.id.tv_book_type);
        mTagTopRight = itemView.findViewById(R.id.iv_tag);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void renderView(final Object object, final ViewHolderListener listener) {
        super.renderView(object, listener);
        final BookStoreRenderObject renderObject = (BookStoreRenderObject) object;

        changeViewHolderBackground();

        // If no list is stored for mapKey, nothing below runs and the views keep their earlier
        // content.
        List<Object> list = renderObject.map.get(renderObject.mapKey);
        if (list != null) {
            BookBean book = (BookBean) list.get(0);
            idList.clear();
            // idList ends up holding this single book, and the value is true only for source 3.
            idList.put(book.bookId, 3 == book.source);
            // The badge is always the first-rank drawable, because this card holds only one book.
            readRank.setImageResource(R.drawable.vector_rank_first);
            mBookName.setText(book.bookName);
            mBookInfo.setText(book.introOrRec);
                mBookAuthor.setText(book.authorName);
            // After these three calls mUnit is empty and mReaders shows readerOrScore.
            mReaders.setText("");
            mUnit.setText("");
            mReaders.setText(book.readerOrScore);
            // The label is padded with one space on each side. A null category becomes " null "
            // through string concatenation.
            mClassify.setText(" " + book.classifySecondName + " ");

            // The tag is hidden only when there is no iconUrl and iconId is not 2.
            if (TextUtils.isEmpty(book.iconUrl) && 2 != book.iconId) {
                mTagTopRight.setVisibility(View.GONE);
            } else {
                mTagTopRight.setVisibility(View.VISIBLE);
            }

            HashMap<String, String> extMap = new HashMap<>();
            extMap.put("plv", String.valueOf(pageLevel));
            // The cover is loaded after extMap is built. The order does not matter, because the
            // map is read only when a tap happens.
            ImageLoader.loadCover(mRoundCornerCoverView, book.bookPic, 6);

            // Only the whole card is clickable. The trace is assembled at tap time from the book
            // trace and the book id.
            mBookContainer.setOnClickListener(view -> {
                listener.onClickListener(book, StatTracker.getInstance().buildTrace(renderObject.getBookTrace(), "33-8-1", book.bookId + "", extMap), renderObject.getBookAttr());
            });
        }
    }

    @Override
    public void viewRecycled() {
        super.viewRecycled();
        try {
            //bitmap置为null
            mRoundCornerCoverView.setImageBitmap(null);
            // The badge is cleared as well. The next renderView sets it again with
            // setImageResource.
            readRank.setImageBitmap(null);
        } catch (Exception e) {
            YYLog.logE("recycled_tag", e.getMessage());
        }
    }
}
