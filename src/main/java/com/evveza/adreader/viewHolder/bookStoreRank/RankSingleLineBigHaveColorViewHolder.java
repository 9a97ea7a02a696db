/*
 * Binds a large rank-list card for one book: cover, name, intro or recommendation text, author, a
 * space-padded category and a corner tag. The card's background and the colour of the info text
 * are chosen from object.color. The bean comes from the first element of the list stored in
 * object.map under object.mapKey. Taps on the card go to listener.onClickListener, and taps on the
 * read button go to listener.onReadBtnClickListener. Both taps pass the same bean and the same
 * kind of trace.
 */
package com.evveza.adreader.viewHolder.bookStoreRank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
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
 * 书城榜单 -- 单本书 带颜色
 */
public class RankSingleLineBigHaveColorViewHolder extends BaseViewHolder {
    private View mBookContainer;
    private TextView mBtnRead;
    private ImageView mRoundCornerCoverView;
    private TextView mBookName;
    private TextView mTagTopRight;
    private TextView mBookInfo;
    private TextView mBookAuthor;
    private TextView mClassify;

    /**
     * Kept so that renderView can resolve colour resources. It is set both in the constructor and
     * in instantiateUI.
     */
    private Activity mActivity;
    public RankSingleLineBigHaveColorViewHolder(@NonNull View itemView, Activity activity) {
        super(itemView, activity);
        mActivity = activity;
    }

    @Override
    public void instantiateUI(View view, Activity activity) {
        super.instantiateUI(view, activity);
        mBookContainer =  view.findViewById(R.id.rl_bg);
        mRoundCornerCoverView =  view.findViewById(R.id.iv_cover);
        mBookName =  view.findViewById(R.id.tv_book_name);
        mBookInfo =  view.findViewById(R.id.tv_book_info);
        mBookAuthor = view.findViewById(R.id.tv_book_author);
        mClassify = view.findViewById(R.id.tv_book_type);
        mBtnRead = view.findViewById(R.id.button_read_book);
        mTagTopRight = view.findViewById(R.id.iv_tag);
        mActivity = activity;
    }
    @Override
    @SuppressLint("SetTextI18n")
    public void renderView(Object o, ViewHolderListener listener) {
        super.renderView(o, listener);
        BookStoreRenderObject object = (BookStoreRenderObject) o;
        List list = object.map.get(object.mapKey);
        // A missing list skips everything, leaving earlier content and click listeners in place.
        // An empty list is not guarded, so get(0) would throw.
        if (list != null) {
            BookStoreRankNativeListBean bookBean = (BookStoreRankNativeListBean) list.get(0);
            this.idList.clear();
            // idList is reset so it names only this book. The boolean records whether the book's
            // source equals 3.
            this.idList.put(bookBean.getId(), 3 == bookBean.getSource());

            mBookName.setText(bookBean.getBookName());
            // Only an exactly empty recommendation falls back to the intro. A null recommendation
            // is not equal to "", so it takes the else branch and is passed to trimText as it is.
            if ("".equals(bookBean.getRecommend())) {
                mBookInfo.setText(JsonUtils.trimText(bookBean.getIntro()));
            } else {
                mBookInfo.setText(JsonUtils.trimText(bookBean.getRecommend()));
            }
            mBookAuthor.setText(bookBean.getAuthorName());
            // Spaces pad the category name on both sides, so "Fantasy" becomes " Fantasy ". A null
            // name would be concatenated as " null ".
            mClassify.setText(" " + bookBean.getClassifySecondName() + " ");
            // The tag is hidden only if the icon URL is null or empty and the icon id is not 2.
            // Either condition failing keeps the tag visible.
            if (TextUtils.isEmpty( bookBean.getIconUrl()) && bookBean.getIconId() != 2) {
                mTagTopRight.setVisibility(View.GONE);
            } else {
                mTagTopRight.setVisibility(View.VISIBLE);
            }

            // Values 0 to 3 each set both the card background and the info text colour. Value 0
            // uses plain white with black999 text, and values 1 to 3 use the pink, yellow and blue
            // drawables with matching colours.
            switch (object.color) {
                case 0:
                    mBookContainer.setBackgroundColor(Color.WHITE);
                    mBookInfo.setTextColor(mActivity.getResources().getColor(R.color.black999));
                    break;
                case 1:
                    mBookContainer.setBackgroundResource(R.drawable.bg_rank_pink_rectangle);
                    mBookInfo.setTextColor(mActivity.getResources().getColor(R.color.rank_pink));
                    break;
                case 2:
                    mBookContainer.setBackgroundResource(R.drawable.bg_rank_yellow_rectangle);
                    mBookInfo.setTextColor(mActivity.getResources().getColor(R.color.rank_yellow));

                    break;
                case 3:
                    mBookContainer.setBackgroundResource(R.drawable.bg_rank_blue_rectangle);
                    mBookInfo.setTextColor(mActivity.getResources().getColor(R.color.rank_blue));
                    break;
                // Any other value changes neither the background nor the text colour, so the card
                // keeps whatever an earlier render gave it.
                default:
                    break;

            }
            ImageLoader.display( mRoundCornerCoverView, bookBean.getBookPic(), 6);

            mBookContainer.setOnClickListener(v -> listener.onClickListener(bookBean, StatTracker.getInstance().buildTrace(
                    object.getBookTrace(), "34-3-1", bookBean.getId() + "")));
            // The read button and the card container use the same bean and trace arguments. Only
            // the listener method differs.
            mBtnRead.setOnClickListener(v -> listener.onReadBtnClickListener(bookBean, StatTracker.getInstance().buildTrace(
                    object.getBookTrace(), "34-3-1", bookBean.getId() + "")));
        }
    }
}
