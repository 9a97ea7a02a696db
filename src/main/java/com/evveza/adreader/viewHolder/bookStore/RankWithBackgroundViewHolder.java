/*
 * Binds a ranking block drawn over a background image. The first item under the render object's
 * key is a ClassifyBean that supplies the background, title, subtitle and a list of books. Its
 * first three books fill the left, center and right slots, each with a cover, name, corner tag and
 * its own tap handler. The "more" link and arrow are hidden, though a handler is still attached.
 * The books list must have at least three entries, or the get calls throw
 * IndexOutOfBoundsException. viewRecycled clears the background and all three covers.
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

import app.bookstore.model.BookBean;
import app.bookstore.model.ClassifyBean;
import app.db.entity.StatTracker;
import app.reader.core.util.image.ImageLoader;

/**
 * 榜单（有背景图）
 */
public class RankWithBackgroundViewHolder extends BaseViewHolder {

    private ImageView mBackground;
    private TextView mTitle;
    private TextView mSubTitle;
    private TextView mMoreTextView;
    private ImageView mArrow;
    private View mLeftContainer;
    private TextView mTagOne;
    private ImageView mLeftCoverView;
    private TextView mLeftAuthor;
    private View mCenterContainer;
    private TextView mTagTwo;
    private ImageView mCenterCoverView;
    private TextView mCenterAuthor;
    private View mRightContainer;
    private ImageView mRightCoverView;
    private TextView mTagThree;
    private TextView mRightAuthor;

    public RankWithBackgroundViewHolder(@NonNull View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    public void instantiateUI(View itemView, Activity activity) {
        super.instantiateUI(itemView, activity);
        mBackground = itemView.findViewById(R.id.rank_with_bg_background);
        mTitle = itemView.findViewById(R.id.rank_with_bg_title);
        mSubTitle = itemView.findViewById(R.id.rank_with_bg_subtitle);
        mMoreTextView = itemView.findViewById(R.id.rank_with_bg_more);
        mArrow = itemView.findViewById(R.id.iv_arrow);
        mLeftContainer = itemView.findViewById(R.id.rank_with_bg_left_container);
        mLeftCoverView = itemView.findViewById(R.id.rank_with_bg_left_cover);
        mLeftAuthor = itemView.findViewById(R.id.rank_with_bg_left_author);
        mTagOne = itemView.findViewById(R.id.iv_tag_1);
        mCenterContainer = itemView.findViewById(R.id.rank_with_bg_center_container);
        mCenterCoverView = itemView.findViewById(R.id.rank_with_bg_center_cover);
        mCenterAuthor = itemView.findViewById(R.id.rank_with_bg_center_author);
        mTagTwo = itemView.findViewById(R.id.iv_tag_2);
        mRightContainer = itemView.findViewById(R.id.rank_with_bg_right_container);
        mRightCoverView = itemView.findViewById(R.id.rank_with_bg_right_cover);
        mRightAuthor = itemView.findViewById(R.id.rank_with_bg_right_author);
        mTagThree = itemView.findViewById(R.id.iv_tag_3);
    }

    @Override
    public void renderView(final Object object, final ViewHolderListener listener) {
        super.renderView(object, listener);
        // The object must be a BookStoreRenderObject, or the cast throws.
        final BookStoreRenderObject renderObject = (BookStoreRenderObject) object;

        List<Object> list = renderObject.map.get(renderObject.mapKey);//只展示第一个
        // A missing list skips the whole bind, including the background and all three slots.
        if (list != null) {
            //获得第一组里分类和3本书
            ClassifyBean classifyBean = (ClassifyBean) list.get(0);
            //设置背景图
            ImageLoader.loadCover(mBackground, classifyBean.imageUrl, 8);
            //设置标题
            mTitle.setText(classifyBean.displayName);
            // The title is hidden first and shown unless displayName equals "". A null displayName
            // is not equal to "", so it leaves the title visible.
            mTitle.setVisibility(View.GONE);
            if (!"".equals(classifyBean.displayName)) {
                mTitle.setVisibility(View.VISIBLE);
            }
            //设置副标题
            mSubTitle.setText(classifyBean.subTitle);
            // The same rule applies to the subtitle: it is hidden only when subTitle is exactly
            // "".
            mSubTitle.setVisibility(View.GONE);
            if (!"".equals(classifyBean.subTitle)) {
                mSubTitle.setVisibility(View.VISIBLE);
            }

            //隐藏查看更多
            mMoreTextView.setVisibility(View.GONE);
            // The "more" text and its arrow are hidden on every bind.
            mArrow.setVisibility(View.GONE);

            // One map is shared by all four click handlers. It holds pageLevel as a string,
            // captured at bind time.
            HashMap<String, String> extMap = new HashMap<>();
            extMap.put("plv", String.valueOf(pageLevel));
            // This handler fires only while the view is visible. It passes the whole category with
            // the section trace and the render object's id, and uses the two-argument listener
            // call.
            mMoreTextView.setOnClickListener(view -> {
                listener.onClickListener(classifyBean, StatTracker.getInstance().buildTrace(renderObject.getSectionTrace(), "33-6-2", renderObject.id + "", extMap));
            });
            //分类下有三本书籍，依此设置在布局中
            BookBean bookBean = classifyBean.books.get(0);
            // idList is cleared only once, before the left book, so entries for all three books
            // accumulate after this. Each value is true when that book's source is 3.
            idList.clear();
            idList.put(bookBean.bookId, 3 == bookBean.source);
            mLeftContainer.setOnClickListener(view -> {
                // The trace for the left slot is built at tap time from the book trace and this
                // book's id.
                listener.onClickListener(bookBean, StatTracker.getInstance().buildTrace(renderObject.getBookTrace(), "33-8-1", bookBean.bookId + "", extMap));
            });

            // Each slot applies the same rule: the tag is hidden only when iconUrl is empty and
            // iconId is not 2.
            if (TextUtils.isEmpty(bookBean.iconUrl) && 2 != bookBean.iconId) {
                mTagOne.setVisibility(View.GONE);
            } else {
                mTagOne.setVisibility(View.VISIBLE);
            }

            ImageLoader.loadCover(mLeftCoverView, bookBean.bookPic, 8);
            mLeftAuthor.setText(bookBean.bookName);

            // The middle slot always uses index 1.
            BookBean bookBeanMiddle = classifyBean.books.get(1);
            idList.put(bookBeanMiddle.id, 3 == bookBeanMiddle.source);
            mCenterContainer.setOnClickListener(view -> {
                // The tap sends the middle book with a trace keyed by its bookId.
                listener.onClickListener(bookBeanMiddle, StatTracker.getInstance().buildTrace(renderObject.getBookTrace(), "33-8-1", bookBeanMiddle.bookId + "", extMap));
            });

            // The middle book's tag follows the same iconUrl and iconId rule as the left one.
            if (TextUtils.isEmpty(bookBeanMiddle.iconUrl) && 2 != bookBeanMiddle.iconId) {
                mTagTwo.setVisibility(View.GONE);
            } else {
                mTagTwo.setVisibility(View.VISIBLE);
            }

            ImageLoader.loadCover(mCenterCoverView, bookBeanMiddle.bookPic, 8);
            mCenterAuthor.setText(bookBeanMiddle.bookName);

            // The right slot uses index 2. Any books beyond the third are ignored.
            BookBean bookBeanRight = classifyBean.books.get(2);
            idList.put(bookBeanRight.id, 3 == bookBeanRight.source);
            mRightContainer.setOnClickListener(view -> {
                // The tap sends the right book, again with a trace built at click time.
                listener.onClickListener(bookBeanRight, StatTracker.getInstance().buildTrace(renderObject.getBookTrace(), "33-8-1", bookBeanRight.bookId + "", extMap));
            });

            // The right book's tag visibility is decided by the same rule.
            if (TextUtils.isEmpty(bookBeanRight.iconUrl) && 2 != bookBeanRight.iconId) {
                mTagThree.setVisibility(View.GONE);
            } else {
                mTagThree.setVisibility(View.VISIBLE);
            }

            ImageLoader.loadCover(mRightCoverView, bookBeanRight.bookPic, 8);
            mRightAuthor.setText(bookBeanRight.bookName);

        }

    }

    @Override
    public void viewRecycled() {
        super.viewRecycled();
        // The background and all three cover bitmaps are dropped here, and the next renderView
        // loads them again.
        try {
            //bitmap置为null
            mBackground.setImageBitmap(null);
            mLeftCoverView.setImageBitmap(null);
            mCenterCoverView.setImageBitmap(null);
            mRightCoverView.setImageBitmap(null);
        } catch (Exception e) {
            // A null exception message is logged as null.
            YYLog.logE("recycled_tag", e.getMessage());
        }
    }
}
