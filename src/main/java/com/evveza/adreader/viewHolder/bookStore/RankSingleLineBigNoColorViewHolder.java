/*
 * Binds one recommended book into a large card with no cover resizing. The card shows the name,
 * intro, score, category, finished state and word count. It reads the first item under the render
 * object's key as a BookBean, sets the category row and tag visibility, loads the cover and routes
 * card taps to the listener with a click trace. viewRecycled clears the cover bitmap.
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
 * 推荐单本大图（单色值）这里只显示展示一本
 */
public class RankSingleLineBigNoColorViewHolder extends BaseViewHolder {

    private TextView mBookName;
    private TextView mBookInfo;
    public TextView authorTv;
    public TextView stateTv;
    public TextView wordsTv;
    public View tagLine;
    private TextView mBookScore;
    private ImageView mRoundCornerCoverView;
    private TextView mTagTopRight;
    private View mBookContainer;

    public RankSingleLineBigNoColorViewHolder(@NonNull View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    public void instantiateUI(View itemView, Activity activity) {
        super.instantiateUI(itemView, activity);
        mBookContainer = itemView.findViewById(R.id.rl_bg);
        mRoundCornerCoverView = itemView.findViewById(R.id.iv_cover);
        mBookName = itemView.findViewById(R.id.tv_book_name);
        mBookInfo = itemView.findViewById(R.id.tv_book_info);
        mBookScore = itemView.findViewById(R.id.tv_book_score);
        mTagTopRight = itemView.findViewById(R.id.iv_tag);
        authorTv = itemView.findViewById(R.id.tv_author);
        stateTv = itemView.findViewById(R.id.tv_state);
        wordsTv = itemView.findViewById(R.id.tv_end_bottom);
        tagLine = itemView.findViewById(R.id.v_dis);
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void renderView(final Object object, final ViewHolderListener listener) {
        super.renderView(object, listener);
        final BookStoreRenderObject renderObject = (BookStoreRenderObject) object;

        changeViewHolderBackground();

        List<Object> list = renderObject.map.get(renderObject.mapKey);
        if (list != null) {
            // An empty list throws here, and a non-BookBean element throws ClassCastException.
            BookBean book = (BookBean) list.get(0);
            // idList is reset so that it holds only this book, marked true when source is 3.
            idList.clear();
            idList.put(book.bookId, 3 == book.source);

            mBookName.setText(book.bookName);
            mBookInfo.setText(book.introOrRec);
            mBookScore.setText(book.readerOrScore);
            // An empty or null classifySecondName hides both the category text and its divider
            // line together.
            authorTv.setVisibility(TextUtils.isEmpty(book.classifySecondName) ? View.GONE : View.VISIBLE);
            tagLine.setVisibility(TextUtils.isEmpty(book.classifySecondName) ? View.GONE : View.VISIBLE);
            // Text is set only when there is a category, so while hidden the view keeps its
            // previous text.
            if (!TextUtils.isEmpty(book.classifySecondName)) {
                authorTv.setText(book.classifySecondName);
            }
            // Only a fullFlag of 0 shows the not-finished string. Every other value, negatives
            // included, shows the finished string. This uses the string-resource overload of
            // setText.
            stateTv.setText(book.fullFlag == 0 ? R.string.book_detail_not_finish : R.string.book_detail_finish);
            wordsTv.setText(book.wordsDesc);

            //角标控制
            if (TextUtils.isEmpty(book.iconUrl) && 2 != book.iconId) {
                mTagTopRight.setVisibility(View.GONE);
            } else {
                mTagTopRight.setVisibility(View.VISIBLE);
            }

            // This card loads the cover with 6 as the third argument, where the large coloured
            // card passes 8.
            ImageLoader.loadCover(mRoundCornerCoverView, book.bookPic, 6);
            // This map is created per bind and captured by the click handler, so a tap reports the
            // pageLevel from the last bind.
            HashMap<String, String> extMap = new HashMap<>();
            extMap.put("plv", String.valueOf(pageLevel));
            mBookContainer.setOnClickListener(view -> {
                // The trace is built at tap time from the book trace, the fixed tag and the book
                // id.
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
        } catch (Exception e) {
            YYLog.logE("recycled_tag", e.getMessage());
        }
    }
}
