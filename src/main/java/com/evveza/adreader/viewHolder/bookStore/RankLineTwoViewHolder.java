/*
 * Binds a ranking row of two books together with their rank numbers: renderIndex is the left
 * book's rank and renderIndex + 1 is the right book's. instantiateUI must run first, since
 * renderView fills the views it looks up. renderView colors and labels the ranks, records both ids
 * in idList, and under each name shows the reader/score text if present, else the tags, else the
 * intro text. It then attaches a click handler per side, and viewRecycled empties both covers.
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
import java.util.Map;

import app.bookstore.model.BookBean;
import app.db.entity.StatTracker;
import app.reader.core.util.image.ImageLoader;

public class RankLineTwoViewHolder extends BaseViewHolder {

    /**
     * Paired Left and Right views, where the Readers and Unit views share one line and renderView
     * fills exactly one of them with text.
     */
    private View mLeftContainer;
    private View mRightContainer;
    private TextView mLeftBookName;
    private TextView mRightBookName;
    private TextView mLeftReaders;
    private TextView mRightReaders;
    private TextView mLeftUnit;
    private TextView mRightUnit;
    private TextView mLeftTagTop;
    private TextView mRightTagTop;
    private TextView mLeftRankText;
    private TextView mRightRankText;
    private ImageView mRoundCornerCoverLeft;
    private ImageView mRoundCornerCoverRight;

    public RankLineTwoViewHolder(@NonNull View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    public void instantiateUI(View view, Activity activity) {
        super.instantiateUI(view, activity);
        mLeftContainer = view.findViewById(R.id.rank_left_container);
        mRoundCornerCoverLeft = (ImageView) view.findViewById(R.id.rank_left_cover);
        mLeftBookName = (TextView) view.findViewById(R.id.rank_left_book_name);
        mLeftReaders = (TextView) view.findViewById(R.id.type_rank_rd_left);
        mLeftUnit = (TextView) view.findViewById(R.id.type_rank_unit_left);
        mLeftTagTop = (TextView) view.findViewById(R.id.iv_rank_left_mark);
        mLeftRankText = (TextView) view.findViewById(R.id.rank_left_rank_text);
        mRightContainer = view.findViewById(R.id.rank_right_container);
        mRoundCornerCoverRight = (ImageView) view.findViewById(R.id.rank_right_cover);
        mRightBookName = (TextView) view.findViewById(R.id.rank_right_book_name);
        mRightReaders = (TextView) view.findViewById(R.id.type_rank_rd_right);
        mRightUnit = (TextView) view.findViewById(R.id.type_rank_unit_right);
        mRightTagTop = (TextView) view.findViewById(R.id.iv_rank_right_mark);
        mRightRankText = (TextView) view.findViewById(R.id.rank_right_rank_text);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void renderView(Object renderObject, ViewHolderListener listener) {
        super.renderView(renderObject, listener);
        // This assumes a BookStoreRenderObject; any other type throws ClassCastException.
        BookStoreRenderObject renderData = (BookStoreRenderObject) renderObject;
        changeViewHolderBackground();
        // With no list under mapKey, nothing below runs, and even the rank labels keep their
        // previous values.
        List<Object> list = renderData.map.get(renderData.mapKey);
        if (list != null) {
            // With renderIndex 1 both labels ("1" and "2") get color_store_score. With 3, only the
            // left label "3" gets it and "4" gets color_A28D83. Any other index colors both labels
            // color_A28D83.
            if(renderData.renderIndex == 1) {
                mLeftRankText.setTextColor(mLeftRankText.getResources().getColor(R.color.color_store_score));
                mRightRankText.setTextColor(mRightRankText.getResources().getColor(R.color.color_store_score));
            }else if(renderData.renderIndex == 3) {
                mLeftRankText.setTextColor(mLeftRankText.getResources().getColor(R.color.color_store_score));
                mRightRankText.setTextColor(mRightRankText.getResources().getColor(R.color.color_A28D83));
            } else {
                mLeftRankText.setTextColor(mLeftRankText.getResources().getColor(R.color.color_A28D83));
                mRightRankText.setTextColor(mRightRankText.getResources().getColor(R.color.color_A28D83));
            }
            // Concatenating with "" turns the int into text, so renderIndex 5 shows "5" on the
            // left and "6" on the right.
            mLeftRankText.setText("" + renderData.renderIndex);
            mRightRankText.setText("" + (renderData.renderIndex + 1));
            // At least two BookBean entries are required, index 0 for Left and index 1 for Right;
            // fewer throws IndexOutOfBoundsException.
            BookBean bookLeft = (BookBean) list.get(0);
            BookBean bookRight = (BookBean) list.get(1);
            // idList is cleared so that only these two ids, each paired with whether source equals
            // 3, remain.
            idList.clear();
            idList.put(bookLeft.bookId,3 == bookLeft.source);
            idList.put(bookRight.bookId,3 == bookRight.source);
            mLeftBookName.setText(bookLeft.bookName);
            // The Readers view is used when readerOrScore is non-empty, and Unit is cleared so
            // text from a reused row does not remain next to it. Otherwise Readers is cleared and
            // Unit takes the tags or, failing those, introOrRec.
            if (!TextUtils.isEmpty(bookLeft.readerOrScore)) {
                mLeftReaders.setText(bookLeft.readerOrScore);
                mLeftUnit.setText("");
            } else {
                mLeftReaders.setText("");
                if (!TextUtils.isEmpty(bookLeft.classifyOrTag)) {
                    String tagLeft = bookLeft.classifyOrTag;
                    // Every comma is replaced, so "a,b,c" becomes "a | b | c" and no tags are
                    // dropped.
                    if (tagLeft.contains(",")) {
                        tagLeft = tagLeft.replace(",", " | ");
                    }
                    mLeftUnit.setText(tagLeft);
                } else {
                    mLeftUnit.setText(bookLeft.introOrRec);
                }
            }
            // The tag is hidden only when iconUrl is empty and iconId is not 2; for example,
            // iconId 2 keeps it visible even without a url.
            if (TextUtils.isEmpty(bookLeft.iconUrl) && bookLeft.iconId != 2) {
                mLeftTagTop.setVisibility(View.GONE);
            } else {
                mLeftTagTop.setVisibility(View.VISIBLE);
            }
            // This map, holding pageLevel under "plv", is shared by both click handlers.
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("plv", String.valueOf(pageLevel));
            ImageLoader.loadRoundedImage(mRoundCornerCoverLeft, bookLeft.bookPic, 4);
            // 左侧图书模块
            mLeftContainer.setOnClickListener(v -> {
                listener.onClickListener(bookLeft, StatTracker.getInstance().buildTrace(renderData.getBookTrace(), "33-8-1", bookLeft.bookId + "", paramMap));
            });
            mRightBookName.setText(bookRight.bookName);
            mRightUnit.setText(bookRight.readerOrScore);
            // The right side follows the same readers, then tags, then intro order as the left.
            if (!TextUtils.isEmpty(bookRight.readerOrScore)) {
                mRightReaders.setText(bookRight.readerOrScore);
                mRightUnit.setText("");
            } else {
                mRightReaders.setText("");
                if (!TextUtils.isEmpty(bookRight.classifyOrTag)) {
                    String tagRight = bookRight.classifyOrTag;
                    if (tagRight.contains(",")) {
                        tagRight = tagRight.replace(",", " | ");
                    }
                    mRightUnit.setText(tagRight);
                } else {
                    mRightUnit.setText(bookRight.introOrRec);
                }
            }
            if (TextUtils.isEmpty(bookRight.iconUrl) && bookRight.iconId != 2) {
                mRightTagTop.setVisibility(View.GONE);
            } else {
                mRightTagTop.setVisibility(View.VISIBLE);
            }
            ImageLoader.loadRoundedImage(mRoundCornerCoverRight, bookRight.bookPic, 4);
            mRightContainer.setOnClickListener(v -> {
                listener.onClickListener(bookRight, StatTracker.getInstance().buildTrace(renderData.getBookTrace(), "33-8-1", bookRight.bookId + "", paramMap));
            });
        }
    }

    @Override
    public void viewRecycled() {
        super.viewRecycled();
        // Both covers are emptied so a reused row starts blank, and any exception is logged under
        // "recycled_tag" instead of being thrown.
        try {
            mRoundCornerCoverLeft.setImageBitmap(null);
            mRoundCornerCoverRight.setImageBitmap(null);
        } catch (Exception e) {
            YYLog.logE("recycled_tag", e.getMessage());
        }
    }
}
