/*
 * Binds one bookstore ranking row that shows four books side by side, taken in order from the list
 * stored under the render object's mapKey. instantiateUI must run before renderView, because
 * renderView writes into the cover, tag, name and info views that instantiateUI looks up, and
 * viewRecycled later empties the four covers. renderView records the four book ids in the
 * inherited idList and uses fnType to decide what the small info line under each book shows. It
 * then gives every slot click handlers that pass the tapped book and a freshly built stat trace to
 * the listener. getTagInfo shortens a comma-separated tag string for that info line.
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
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.viewHolder.base.BaseViewHolder;
import com.evveza.common.YYLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.bookstore.model.BookBean;
import app.db.entity.StatTracker;
import app.reader.core.util.image.ImageLoader;

public class RankLineFourViewHolder extends BaseViewHolder {

    /**
     * There is one container, cover, tag, name and info view per slot, in slot order Left, Midl,
     * Midr, Right, and renderView fills slot n from list entry n.
     */
    private View mLeftContainer;
    private View mMidlContainer;
    private View mMidrContainer;
    private View mRightContainer;
    private TextView mLeftTagTop;
    private TextView mLeftBookName;
    private TextView mLeftBookInfo;
    private TextView mMidlTagTop;
    private TextView mMidlBookName;
    private TextView mMidlBookInfo;
    private TextView mMidrTagTop;
    private TextView mMidrBookName;
    private TextView mMidrBookInfo;
    private TextView mRightTagTop;
    private TextView mRightBookName;
    private TextView mRightBookInfo;
    private ImageView mLeftCoverView;
    private ImageView mMidlCoverView;
    private ImageView mMidrCoverView;
    private ImageView mRightCoverView;

    public RankLineFourViewHolder(@NonNull View itemView, Activity activity) {
        super(itemView, activity);
    }

    @Override
    public void instantiateUI(View view, Activity activity) {
        super.instantiateUI(view, activity);
        // If an id is missing from the inflated layout, the field stays null and the first
        // renderView call fails when it touches it.
        mLeftContainer = view.findViewById(R.id.book_left_container);
        mLeftCoverView = view.findViewById(R.id.book_left_cover);
        mLeftTagTop = view.findViewById(R.id.book_left_tag);
        mLeftBookName = view.findViewById(R.id.book_left_name);
        mLeftBookInfo = view.findViewById(R.id.book_left_des);
        mMidlContainer = view.findViewById(R.id.book_midl_container);
        mMidlCoverView = view.findViewById(R.id.book_midl_cover);
        mMidlTagTop = view.findViewById(R.id.book_midl_tag);
        mMidlBookName = view.findViewById(R.id.book_midl_name);
        mMidlBookInfo = view.findViewById(R.id.book_midl_des);
        mMidrContainer = view.findViewById(R.id.book_midr_container);
        mMidrCoverView = view.findViewById(R.id.book_midr_cover);
        mMidrTagTop = view.findViewById(R.id.book_midr_tag);
        mMidrBookName = view.findViewById(R.id.book_midr_name);
        mMidrBookInfo = view.findViewById(R.id.book_midr_des);
        mRightContainer = view.findViewById(R.id.book_right_container);
        mRightCoverView = view.findViewById(R.id.book_right_cover);
        mRightTagTop = view.findViewById(R.id.book_right_tag);
        mRightBookName = view.findViewById(R.id.book_right_name);
        mRightBookInfo = view.findViewById(R.id.book_right_des);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void renderView(Object renderObject,  ViewHolderListener listener) {
        super.renderView(renderObject, listener);
        // The cast assumes the adapter always passes a BookStoreRenderObject here; any other type
        // throws ClassCastException.
        BookStoreRenderObject renderData = (BookStoreRenderObject) renderObject;
        changeViewHolderBackground();
        // When no list is stored under mapKey, nothing below runs, and the views keep whatever an
        // earlier bind put in them.
        List<Object> list = renderData.map.get(renderData.mapKey);
        if (list != null) {
            // The list must hold at least four entries and each must be a BookBean: index 0 goes
            // to Left and index 3 to Right, and a shorter list throws IndexOutOfBoundsException.
            BookBean bookLeft = (BookBean) list.get(0);
            BookBean bookMidl = (BookBean) list.get(1);
            BookBean bookMidr = (BookBean) list.get(2);
            BookBean bookRight = (BookBean) list.get(3);
            // idList is cleared first so that ids from the row this holder showed before do not
            // remain, and each id is then stored with whether that book's source equals 3.
            idList.clear();
            idList.put(bookLeft.bookId, 3 == bookLeft.source);
            idList.put(bookMidl.bookId, 3 == bookMidl.source);
            idList.put(bookMidr.bookId, 3 == bookMidr.source);
            idList.put(bookRight.bookId, 3 == bookRight.source);
            // Every branch sets the visibility of all four info views, because a reused holder
            // would otherwise keep a GONE or VISIBLE from its last row. fnType 0, 3 or any value
            // other than 1 or 2 hides them.
            if (renderData.fnType == 0) {
                mLeftBookInfo.setVisibility(View.GONE);
                mMidlBookInfo.setVisibility(View.GONE);
                mMidrBookInfo.setVisibility(View.GONE);
                mRightBookInfo.setVisibility(View.GONE);
            } else if (renderData.fnType ==1) {
                mLeftBookInfo.setVisibility(View.VISIBLE);
                mMidlBookInfo.setVisibility(View.VISIBLE);
                mMidrBookInfo.setVisibility(View.VISIBLE);
                mRightBookInfo.setVisibility(View.VISIBLE);
                // The color is read through the application context on every bind, so a change to
                // the color_E36035 resource is picked up without touching this code.
                mLeftBookInfo.setTextColor(EvveZaApplication.getContext().getResources().getColor(R.color.color_E36035));
                mMidlBookInfo.setTextColor(EvveZaApplication.getContext().getResources().getColor(R.color.color_E36035));
                mMidrBookInfo.setTextColor(EvveZaApplication.getContext().getResources().getColor(R.color.color_E36035));
                mRightBookInfo.setTextColor(EvveZaApplication.getContext().getResources().getColor(R.color.color_E36035));
                // With fnType 1 the raw readerOrScore text is shown as it is.
                mLeftBookInfo.setText(bookLeft.readerOrScore);
                mMidlBookInfo.setText(bookMidl.readerOrScore);
                mMidrBookInfo.setText(bookMidr.readerOrScore);
                mRightBookInfo.setText(bookRight.readerOrScore);
            } else if (renderData.fnType ==2) {
                mLeftBookInfo.setVisibility(View.VISIBLE);
                mMidlBookInfo.setVisibility(View.VISIBLE);
                mMidrBookInfo.setVisibility(View.VISIBLE);
                mRightBookInfo.setVisibility(View.VISIBLE);
                mLeftBookInfo.setTextColor(EvveZaApplication.getContext().getResources().getColor(R.color.black999));
                mMidlBookInfo.setTextColor(EvveZaApplication.getContext().getResources().getColor(R.color.black999));
                mMidrBookInfo.setTextColor(EvveZaApplication.getContext().getResources().getColor(R.color.black999));
                mRightBookInfo.setTextColor(EvveZaApplication.getContext().getResources().getColor(R.color.black999));
                // With fnType 2 each slot shows at most two of its tags, shortened by getTagInfo.
                mLeftBookInfo.setText(getTagInfo(bookLeft.classifyOrTag));
                mMidlBookInfo.setText(getTagInfo(bookMidl.classifyOrTag));
                mMidrBookInfo.setText(getTagInfo(bookMidr.classifyOrTag));
                mRightBookInfo.setText(getTagInfo(bookRight.classifyOrTag));
            } else {//fnType=3或者其他
                mLeftBookInfo.setVisibility(View.GONE);
                mMidlBookInfo.setVisibility(View.GONE);
                mMidrBookInfo.setVisibility(View.GONE);
                mRightBookInfo.setVisibility(View.GONE);
            }

            mLeftBookName.setText(bookLeft.bookName);
            // The tag view is hidden only when iconUrl is empty and iconId is not 2 at the same
            // time. For example, an empty iconUrl with iconId 2 still shows it, and so does any
            // non-empty iconUrl.
            if (TextUtils.isEmpty(bookLeft.iconUrl) && bookLeft.iconId != 2) {
                mLeftTagTop.setVisibility(View.GONE);
            } else {
                mLeftTagTop.setVisibility(View.VISIBLE);
            }
            ImageLoader.loadRoundedCover(mLeftCoverView, bookLeft.bookPic, 6);
            // 左侧图书窗口
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("plv", String.valueOf(pageLevel));
            // buildTrace runs inside the handler, so a new trace is made on each click. The info
            // text and the container send the same book and event id "33-8-1", so tapping either
            // one gives the same result.
            mLeftBookInfo.setOnClickListener(v -> {
                listener.onClickListener(bookLeft, StatTracker.getInstance().buildTrace(renderData.getBookTrace(), "33-8-1", bookLeft.bookId + "", paramMap));
            });
            mLeftContainer.setOnClickListener(v -> {
                listener.onClickListener(bookLeft, StatTracker.getInstance().buildTrace(renderData.getBookTrace(), "33-8-1", bookLeft.bookId + "", paramMap));
            });
            mMidlBookName.setText(bookMidl.bookName);
            if (TextUtils.isEmpty(bookMidl.iconUrl) && bookMidl.iconId != 2) {
                mMidlTagTop.setVisibility(View.GONE);
            } else {
                mMidlTagTop.setVisibility(View.VISIBLE);
            }
            ImageLoader.loadRoundedCover(mMidlCoverView, bookMidl.bookPic, 6);
            mMidlBookInfo.setOnClickListener(v -> {
                listener.onClickListener(bookMidl, StatTracker.getInstance().buildTrace(renderData.getBookTrace(), "33-8-1", bookMidl.bookId + "", paramMap));
            });
            mMidlContainer.setOnClickListener(v -> {
                listener.onClickListener(bookMidl, StatTracker.getInstance().buildTrace(renderData.getBookTrace(), "33-8-1", bookMidl.bookId + "", paramMap));
            });
            mMidrBookName.setText(bookMidr.bookName);
            if (TextUtils.isEmpty(bookMidr.iconUrl) && bookMidr.iconId != 2) {
                mMidrTagTop.setVisibility(View.GONE);
            } else {
                mMidrTagTop.setVisibility(View.VISIBLE);
            }
            ImageLoader.loadRoundedCover(mMidrCoverView, bookMidr.bookPic, 6);
            mMidrBookInfo.setOnClickListener(v -> {
                listener.onClickListener(bookMidr, StatTracker.getInstance().buildTrace(renderData.getBookTrace(), "33-8-1", bookMidr.bookId + "", paramMap));
            });
            mMidrContainer.setOnClickListener(v -> {
                listener.onClickListener(bookMidr, StatTracker.getInstance().buildTrace(renderData.getBookTrace(), "33-8-1", bookMidr.bookId + "", paramMap));
            });
            mRightBookName.setText(bookRight.bookName);
            if (TextUtils.isEmpty(bookRight.iconUrl) && bookRight.iconId != 2) {
                mRightTagTop.setVisibility(View.GONE);
            } else {
                mRightTagTop.setVisibility(View.VISIBLE);
            }
            ImageLoader.loadRoundedCover(mRightCoverView, bookRight.bookPic, 6);
            mRightBookInfo.setOnClickListener(v -> {
                listener.onClickListener(bookRight, StatTracker.getInstance().buildTrace(renderData.getBookTrace(), "33-8-1", bookRight.bookId + "", paramMap));
            });
            mRightContainer.setOnClickListener(v -> {
                listener.onClickListener(bookRight, StatTracker.getInstance().buildTrace(renderData.getBookTrace(), "33-8-1", bookRight.bookId + "", paramMap));
            });
        }
    }

    /**
     * Takes the first one or two comma-separated tags. A null tags string throws
     * NullPointerException at split.
     */
    private String getTagInfo(String tags) {
        String tag1,tag2;
        String[] tag = tags.split(",");
        // split drops trailing empty strings, so "a," counts as one tag and returns "a", while ""
        // returns "".
        if (tag.length==1){
            return tag[0];
        }else {
            tag1 = tag[0];
            tag2 = tag[1];
            String result;
            // Two tags are joined only when their combined length is at most 4. "ab,cd" (2 + 2 =
            // 4) gives "ab·cd", and "abc,de" (3 + 2 = 5) gives just "abc". Any third or later tag
            // is ignored.
            if (tag1.length()+tag2.length()>4){
                result = tag1;
            }else{
                result = tag1 + "·" + tag2;
            }
            return result;
        }
    }

    @Override
    public void viewRecycled() {
        super.viewRecycled();
        // Emptying the covers means a reused row starts blank instead of showing the previous
        // row's images. An exception is logged under "recycled_tag" and swallowed so that
        // recycling continues.
        try {
            mLeftCoverView.setImageBitmap(null);
            mMidlCoverView.setImageBitmap(null);
            mMidrCoverView.setImageBitmap(null);
            mRightCoverView.setImageBitmap(null);
        } catch (Exception e) {
            YYLog.logE("recycled_tag", e.getMessage());
        }
    }
}
