/*
 * Binds a rank section drawn over a background image, with a title, a subtitle and three books in
 * a row (left, centre, right). renderView takes a ClassifyBean from the first element of the list
 * at object.map under object.mapKey and shows its image and texts. It then binds books 0, 1 and 2
 * of that bean to the three slots in order. Each slot gets its own cover, name, tag visibility and
 * click listener carrying that slot's book. The more link gets a click listener carrying the whole
 * ClassifyBean with a section trace.
 */
package com.evveza.adreader.viewHolder.bookStoreRank;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evveza.adreader.R;
import com.evveza.adreader.viewHolder.base.BaseViewHolder;
import com.evveza.adreader.viewHolder.bookStore.BookStoreRenderObject;

import java.util.List;

import app.bookstore.model.BookBean;
import app.bookstore.model.ClassifyBean;
import app.db.entity.StatTracker;
import app.reader.core.util.image.ImageLoader;

/**
 * 书城榜单 -- 带背景图, 横排三本书
 */
public class RankWithBackgroundViewHolder extends BaseViewHolder {
    private ImageView mBackground;
    private TextView mTitle;
    private TextView mSubTitle;
    private TextView mMoreTextView;
    private ImageView mArrow;

    private View mLeftContainer;
    private TextView mLeftAuthor;
    private ImageView mLeftCoverView;

    private View mCenterContainer;
    private ImageView mCenterCoverView;
    private TextView mCenterAuthor;

    private View mRightContainer;
    private TextView mRightAuthor;
    private ImageView mRightCoverView;

    /**
     * The three tags are TextViews located by iv_tag ids, one for each slot. renderView only
     * toggles their visibility.
     */
    private TextView mTagOne;
    private TextView mTagTwo;
    private TextView mTagThree;

    public RankWithBackgroundViewHolder(@NonNull View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    public void instantiateUI(View view, Activity activity) {
        super.instantiateUI(view, activity);
        mBackground =  view.findViewById(R.id.rank_with_bg_background);
        mTitle =  view.findViewById(R.id.rank_with_bg_title);
        mSubTitle =  view.findViewById(R.id.rank_with_bg_subtitle);
        mMoreTextView =  view.findViewById(R.id.rank_with_bg_more);
        mArrow =  view.findViewById(R.id.iv_arrow);

        mLeftContainer =  view.findViewById(R.id.rank_with_bg_left_container);
        mLeftCoverView =  view.findViewById(R.id.rank_with_bg_left_cover);
        mLeftAuthor =  view.findViewById(R.id.rank_with_bg_left_author);
        mTagOne =  view.findViewById(R.id.iv_tag_1);

        mCenterContainer =  view.findViewById(R.id.rank_with_bg_center_container);
        mCenterCoverView =  view.findViewById(R.id.rank_with_bg_center_cover);
        mCenterAuthor =  view.findViewById(R.id.rank_with_bg_center_author);
        mTagTwo =  view.findViewById(R.id.iv_tag_2);

        mRightContainer =  view.findViewById(R.id.rank_with_bg_right_container);
        mRightCoverView =  view.findViewById(R.id.rank_with_bg_right_cover);
        mRightAuthor =  view.findViewById(R.id.rank_with_bg_right_author);
        mTagThree =  view.findViewById(R.id.iv_tag_3);

    }

    @Override
    public void renderView(Object o, ViewHolderListener listener) {
        super.renderView(o, listener);
        BookStoreRenderObject object = (BookStoreRenderObject) o;
        List list = object.map.get(object.mapKey);
        // A missing list skips all binding. An empty list is not guarded and get(0) would throw.
        if (list != null) {

            ClassifyBean classifyBean = ((ClassifyBean) list.get(0));
            ImageLoader.display( mBackground, classifyBean.imageUrl, 8);

            mTitle.setText(classifyBean.displayName);
            // Each label is hidden first and shown again unless its text is exactly "". For
            // example, a null displayName is not equal to "", so the title ends up visible.
            mTitle.setVisibility(View.GONE);
            if (!"".equals(classifyBean.displayName)) {
                mTitle.setVisibility(View.VISIBLE);
            }
            mSubTitle.setText(classifyBean.subTitle);
            mSubTitle.setVisibility(View.GONE);
            if (!"".equals(classifyBean.subTitle)) {
                mSubTitle.setVisibility(View.VISIBLE);
            }
            // Within this method the more link and its arrow are always hidden, whatever the bean
            // holds.
            mMoreTextView.setVisibility(View.GONE);
            mArrow.setVisibility(View.GONE);

            // This listener passes the ClassifyBean itself, not a book. The trace uses the section
            // trace, "34-2-2" and object.id.
            mMoreTextView.setOnClickListener(v -> listener.onClickListener(classifyBean, StatTracker.getInstance().buildTrace(
                    object.getSectionTrace(), "34-2-2", object.id + "")));

            // books must hold at least three entries, since indices 0, 1 and 2 are read without a
            // size check. Any further books are not shown.
            BookBean bookBean = classifyBean.books.get(0);
            // idList is cleared only once, before the left book, so after rendering it holds the
            // three slot ids. Each id is paired with whether that book's source equals 3.
            this.idList.clear();
            this.idList.put(bookBean.id, 3 == bookBean.source);
            mLeftContainer.setOnClickListener(v -> listener.onClickListener(bookBean, StatTracker.getInstance().buildTrace(
                    object.getBookTrace(), "34-3-1", bookBean.id + "")));
            // The tag is hidden only when the icon URL is null or empty and the icon id is not 2.
            // The same rule is applied to the centre and right slots.
            if (TextUtils.isEmpty(bookBean.iconUrl) && bookBean.iconId != 2) {
                mTagOne.setVisibility(View.GONE);
            } else {
                mTagOne.setVisibility(View.VISIBLE);
            }

            ImageLoader.display( mLeftCoverView, bookBean.bookPic, 8);
            // The view held in mLeftAuthor receives the book's name, not its author. The centre
            // and right slots do the same.
            mLeftAuthor.setText(bookBean.bookName);

            BookBean centerBookBean = classifyBean.books.get(1);
            this.idList.put(centerBookBean.id, 3 == centerBookBean.source);
            // Each slot's lambda captures its own bean, so tapping the centre container reports
            // the centre book.
            mCenterContainer.setOnClickListener(v -> listener.onClickListener(centerBookBean, StatTracker.getInstance().buildTrace(
                    object.getBookTrace(), "34-3-1", centerBookBean.id + "")));
            if (TextUtils.isEmpty(centerBookBean.iconUrl) && centerBookBean.iconId != 2) {
                mTagTwo.setVisibility(View.GONE);
            } else {
                mTagTwo.setVisibility(View.VISIBLE);
            }
            ImageLoader.display( mCenterCoverView, centerBookBean.bookPic, 8);
            mCenterAuthor.setText(centerBookBean.bookName);

            BookBean rightBookBean = classifyBean.books.get(2);
            this.idList.put(rightBookBean.id, 3 == rightBookBean.source);
            // The right slot mirrors the others: a container click carrying this book, the tag
            // rule, the cover, and the name text.
            mRightContainer.setOnClickListener(v -> listener.onClickListener(rightBookBean, StatTracker.getInstance().buildTrace(
                    object.getBookTrace(), "34-3-1", rightBookBean.id + "")));
            if (TextUtils.isEmpty(rightBookBean.iconUrl) && rightBookBean.iconId != 2) {
                mTagThree.setVisibility(View.GONE);
            } else {
                mTagThree.setVisibility(View.VISIBLE);
            }
            ImageLoader.display( mRightCoverView, rightBookBean.bookPic, 8);
            mRightAuthor.setText(rightBookBean.bookName);
        }
    }
}
