package com.evveza.adreader.ui.read.readPage;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evveza.adreader.model.BookMarkItem;
import com.evveza.adreader.model.BookShelfItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.bookmark.BookmarkManager;
import app.db.entity.StatTracker;
import modules.reading.app.read.page.view.BookChapterData;

/**
 * The bookmark page of the catalog drawer (beside the chapter list): the book's bookmarks, newest
 * first, each with its chapter, the text it marks and when it was made. A tap opens the mark, a
 * long tap deletes it. Above the list: where the reader left off.
 */
public class MarkView extends FrameLayout {

    private final TextView stateView;
    private final TextView emptyView;
    private final ListView listView;
    private final MarkAdapter adapter = new MarkAdapter();
    private final List<BookMarkItem> marks = new ArrayList<>();
    private BookChapterData.CatalogListener catalogListener;
    private BookShelfItem book;
    private String trace = "";
    private int textColor = Color.parseColor("#333333");
    private int minorColor = Color.parseColor("#999999");

    public MarkView(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        stateView = new TextView(context);
        stateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        stateView.setPadding(dp(16), dp(12), dp(16), dp(8));
        stateView.setVisibility(GONE);
        root.addView(stateView);
        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            BookMarkItem mark = adapter.getItem(position);
            if (catalogListener != null && mark != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("cid", String.valueOf(mark.getChapterIndex()));
                StatTracker.getInstance().track("12-47-2", "click", StatTracker.getInstance().buildParams(bookId(), trace, map));
                catalogListener.gotoMark(mark);
            }
        });
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            deleteMark(adapter.getItem(position));
            return true;
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView = new TextView(context);
        emptyView.setText("还没有书签，阅读时点击右上角可添加");
        emptyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        emptyView.setGravity(Gravity.CENTER);
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyColors();
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private int bookId() {
        return book == null ? 0 : book.getBookId();
    }

    public void setTrace(String trace) {
        this.trace = trace == null ? "" : trace;
    }

    public void setBookData(BookShelfItem book) {
        this.book = book;
        refresh();
    }

    public void setCatalogListener(BookChapterData.CatalogListener listener) {
        this.catalogListener = listener;
        refresh();
    }

    /** Reads the bookmarks again. */
    public void refresh() {
        marks.clear();
        BookmarkManager manager = catalogListener == null ? null : catalogListener.getMarkEngine();
        if (manager != null) {
            List<BookMarkItem> list = manager.getBookmarks();
            if (list != null) {
                marks.addAll(list);
            }
        }
        emptyView.setVisibility(marks.isEmpty() ? VISIBLE : GONE);
        adapter.notifyDataSetChanged();
    }

    /** Where the reader left off: the chapter name and how many chapters were read. */
    public void setMarkState(String lastReadName, int readChapterCount, int openShortReview) {
        if (TextUtils.isEmpty(lastReadName)) {
            stateView.setVisibility(GONE);
            return;
        }
        stateView.setText("上次读到：" + lastReadName + "  已读" + readChapterCount + "章");
        stateView.setVisibility(VISIBLE);
    }

    public void applyTheme(int themeId, int bgColor) {
        setBackgroundColor(bgColor);
        boolean dark = Color.alpha(bgColor) > 0
                && (Color.red(bgColor) * 299 + Color.green(bgColor) * 587 + Color.blue(bgColor) * 114) / 1000 < 128;
        textColor = dark ? Color.parseColor("#B3B3B3") : Color.parseColor("#333333");
        minorColor = dark ? Color.parseColor("#707070") : Color.parseColor("#999999");
        applyColors();
        adapter.notifyDataSetChanged();
    }

    private void applyColors() {
        stateView.setTextColor(minorColor);
        emptyView.setTextColor(minorColor);
    }

    private void deleteMark(BookMarkItem mark) {
        BookmarkManager manager = catalogListener == null ? null : catalogListener.getMarkEngine();
        if (manager == null || mark == null) {
            return;
        }
        manager.removeBookmark(getContext(), mark.getChapterIndex(), mark.getDisplayOffset(), mark.getEndOffset());
        refresh();
        catalogListener.checkTopMark();
    }

    private static String time(String createTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(createTime)));
        } catch (NumberFormatException e) {
            return createTime == null ? "" : createTime;
        }
    }

    private class MarkAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return marks.size();
        }

        @Override
        public BookMarkItem getItem(int position) {
            // Newest first.
            return marks.get(marks.size() - 1 - position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            if (convertView instanceof LinearLayout) {
                row = (LinearLayout) convertView;
            } else {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                row.setPadding(dp(16), dp(10), dp(16), dp(10));
                for (int i = 0; i < 3; i++) {
                    TextView line = new TextView(parent.getContext());
                    line.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == 1 ? 14 : 12);
                    line.setMaxLines(2);
                    line.setEllipsize(TextUtils.TruncateAt.END);
                    row.addView(line);
                }
            }
            BookMarkItem mark = getItem(position);
            TextView chapter = (TextView) row.getChildAt(0);
            TextView content = (TextView) row.getChildAt(1);
            TextView when = (TextView) row.getChildAt(2);
            chapter.setText(mark.getChapterName());
            content.setText(mark.getContent());
            when.setText(time(mark.getCreateTime()));
            chapter.setTextColor(minorColor);
            content.setTextColor(textColor);
            when.setTextColor(minorColor);
            return row;
        }
    }
}
