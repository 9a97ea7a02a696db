/*
 * Renders a rank-list card for one book, with no colour theming: cover, name, info text, author, a
 * count line, category and corner tag. renderView takes the first bean from the list at object.map
 * under object.mapKey and writes into the views that instantiateUI found. A tap on the card
 * container is passed to the listener with a trace.
 */
package com.evveza.adreader.viewHolder.bookStoreRank;

import android.annotation.SuppressLint;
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
import app.reader.constants.JsonUtils;
import app.reader.core.util.image.ImageLoader;

/**
 * 书城榜单 -- 单本书 不带颜色
 */
public class RankSingleLineBigNoColorViewHolder extends BaseViewHolder {
    private View mBookContainer;
    private ImageView mRoundCornerCoverView;
    private TextView mBookName;
    private TextView mTagTopRight;
    private TextView mBookInfo;
    private TextView mBookAuthor;
    private TextView mClassify;
    private TextView mWords;
    public RankSingleLineBigNoColorViewHolder(@NonNull View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    public void instantiateUI(View view, Activity activity) {
        super.instantiateUI(view, activity);
        mBookContainer =  view.findViewById(R.id.rl_bg);
        mRoundCornerCoverView =  view.findViewById(R.id.iv_cover);
        mBookName =  view.findViewById(R.id.tv_book_name);
        mBookInfo =  view.findViewById(R.id.tv_book_info);
        mBookAuthor = view.findViewById(R.id.tv_book_author);
        mWords = view.findViewById(R.id.tv_hot);
        mClassify = view.findViewById(R.id.tv_book_type);
        mTagTopRight = view.findViewById(R.id.iv_tag);
    }
    @Override
    @SuppressLint("SetTextI18n")
    public void renderView(Object o, ViewHolderListener listener) {
        super.renderView(o, listener);
        BookStoreRenderObject object = (BookStoreRenderObject) o;
        List list = object.map.get(object.mapKey);
        // When the key has no list, nothing is rebound. An empty list would make get(0) throw.
        if (list != null) {
            BookStoreRankNativeListBean bookBean = (BookStoreRankNativeListBean) list.get(0);
            this.idList.clear();
            this.idList.put(bookBean.getId(), 3 == bookBean.getSource());

            mBookName.setText(bookBean.getBookName());
            // The intro is used only when the recommendation equals "" exactly. A null
            // recommendation still goes through the else branch.
            if ("".equals(bookBean.getRecommend())) {
                mBookInfo.setText(JsonUtils.trimText(bookBean.getIntro()));
            } else {
                mBookInfo.setText(JsonUtils.trimText(bookBean.getRecommend()));
            }
            mBookAuthor.setText(bookBean.getAuthorName());

            // An empty or null reader description makes the line show the formatted word count
            // followed by the 万字 suffix. Otherwise the description is shown with object.unit
            // appended, so a description "12" and unit "x" give "12x".
            if (TextUtils.isEmpty(bookBean.getReaderDesc())) {
                mWords.setText(JsonUtils.formatNumber(bookBean.getWords()) + "万字");
            } else {
                mWords.setText(bookBean.getReaderDesc() + object.unit);
            }

            // The category is wrapped in one space on each side. A null name prints as " null ".
            mClassify.setText(" " + bookBean.getClassifySecondName() + " ");

            // The tag is shown if the icon URL is non-empty or the icon id equals 2.
            if (TextUtils.isEmpty( bookBean.getIconUrl()) && bookBean.getIconId() != 2) {
                mTagTopRight.setVisibility(View.GONE);
            } else {
                mTagTopRight.setVisibility(View.VISIBLE);
            }
            ImageLoader.display( mRoundCornerCoverView, bookBean.getBookPic(), 6);

            // The click lambda captures this render's bean, so a tap reports the book bound most
            // recently to this holder.
            mBookContainer.setOnClickListener(v -> listener.onClickListener(bookBean, StatTracker.getInstance().buildTrace(
                    object.getBookTrace(), "34-3-1", bookBean.getId() + "")));
        }
    }
}
