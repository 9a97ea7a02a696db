package modules.reading.app.read.page.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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

import com.evveza.adreader.bean.chapter.ChapterInfo;
import com.evveza.adreader.model.BookMarkItem;
import com.evveza.adreader.model.BookShelfItem;
import com.evveza.adreader.service.api.ChapterApi;
import com.lrz.coroutine.Dispatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.bookmark.BookmarkManager;
import app.bookstore.exchange.ReadSettingManager;
import app.db.entity.StatTracker;
import sdk.task.core.executor.AsyncExecutor;

/**
 * The catalog page of the reading screen: the book's chapter list (from the server's
 * /chapter/list through ChapterApi), with the chapter being read, the chapters read in this
 * session, the ones stored on the device and the one downloading marked. A tap on a chapter asks
 * the reading screen to open it. The header shows the chapter count and the book's state, and
 * switches the update notice of the book.
 */
public class BookChapterData extends FrameLayout {

    /** What the catalog (and the bookmark page beside it) asks of the reading screen. */
    public interface CatalogListener {
        int getDLCurrentChapterId();

        void changePushState();

        void checkTopMark();

        BookmarkManager getMarkEngine();

        void setChapterCount(int chapterCount);

        void setMarkState(String lastReadName, int readChapterCount, int openShortReview);

        boolean isFinished();

        void gotoChapter(int chapterId);

        void gotoMark(BookMarkItem mark);

        void toBookDetailPage();
    }

    private final int bookId;
    private int currentChapterId;
    private String trace = "";
    private BookShelfItem book;
    private CatalogListener catalogListener;
    private final List<ChapterInfo> chapters = new ArrayList<>();
    private final Set<Integer> readChapters = new HashSet<>();
    /** -1 unknown, 0 serialising, 1 finished. */
    private int bookState = -1;
    private boolean loading;
    private int textColor = Color.parseColor("#333333");
    private int selectedColor = Color.parseColor("#E8554D");

    private final TextView titleView;
    private final TextView infoView;
    private final TextView pushView;
    private final ListView listView;
    private final ChapterAdapter adapter = new ChapterAdapter();

    public BookChapterData(Context context, int bookId, int chapterIndex) {
        super(context);
        this.bookId = bookId;
        this.currentChapterId = chapterIndex;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setPadding(pad, pad, pad, dp(4));
        titleView.setOnClickListener(v -> {
            if (catalogListener != null) {
                catalogListener.toBookDetailPage();
            }
        });
        root.addView(titleView);

        LinearLayout infoRow = new LinearLayout(context);
        infoRow.setOrientation(LinearLayout.HORIZONTAL);
        infoRow.setPadding(pad, 0, pad, dp(8));
        infoView = new TextView(context);
        infoView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        infoRow.addView(infoView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        pushView = new TextView(context);
        pushView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        pushView.setOnClickListener(v -> switchPushState());
        infoRow.addView(pushView);
        root.addView(infoRow);

        listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ChapterInfo chapter = adapter.getItem(position);
            if (chapter != null && catalogListener != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("cid", String.valueOf(chapter.getChapterId()));
                StatTracker.getInstance().track("12-46-2", "click", StatTracker.getInstance().buildParams(bookId, trace, map));
                catalogListener.gotoChapter(chapter.getChapterId());
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updateHeader();
    }

    public void setTrace(String trace) {
        this.trace = trace == null ? "" : trace;
    }

    public void setBookData(BookShelfItem book) {
        this.book = book;
        updateHeader();
    }

    public void setCatalogListener(CatalogListener listener) {
        this.catalogListener = listener;
    }

    /**
     * Loads the chapter list in the background (once, unless forced) and selects the chapter;
     * the reading screen is then told the count and the read state.
     */
    public void loadChapter(int chapterId, boolean force) {
        currentChapterId = chapterId;
        if (loading || (!force && !chapters.isEmpty())) {
            selectChapter(chapterId, true);
            return;
        }
        loading = true;
        AsyncExecutor.execute(Dispatcher.IO, () -> {
            List<ChapterInfo> list = ChapterApi.instance().getChapterListSync(bookId);
            AsyncExecutor.post(Dispatcher.MAIN, () -> onChaptersLoaded(list));
        });
    }

    private void onChaptersLoaded(List<ChapterInfo> list) {
        loading = false;
        if (list == null) {
            refresh();
            return;
        }
        chapters.clear();
        chapters.addAll(list);
        for (ChapterInfo chapter : chapters) {
            if (chapter.getChapterId() < currentChapterId) {
                readChapters.add(chapter.getChapterId());
            }
        }
        if (catalogListener != null) {
            catalogListener.setChapterCount(chapters.size());
        }
        selectChapter(currentChapterId, true);
        reportMarkState();
    }

    private void reportMarkState() {
        if (catalogListener == null) {
            return;
        }
        ChapterInfo current = getChapterInfo(bookId, currentChapterId);
        String name = current == null ? "" : current.getChapterName();
        catalogListener.setMarkState(name, readChapters.size(), 0);
    }

    /** Colours for the reading theme: the menu's background colour, with text that reads on it. */
    public void applyTheme(int themeId, int bgColor) {
        setBackgroundColor(bgColor);
        boolean dark = Color.alpha(bgColor) > 0
                && (Color.red(bgColor) * 299 + Color.green(bgColor) * 587 + Color.blue(bgColor) * 114) / 1000 < 128;
        textColor = dark ? Color.parseColor("#B3B3B3") : Color.parseColor("#333333");
        titleView.setTextColor(textColor);
        infoView.setTextColor(textColor);
        pushView.setTextColor(selectedColor);
        adapter.notifyDataSetChanged();
    }

    public void refresh() {
        updateHeader();
        adapter.notifyDataSetChanged();
    }

    /** The chapter of that id, or null when the list does not hold it. */
    public ChapterInfo getChapterInfo(int bookId, int chapterId) {
        if (bookId != this.bookId) {
            return null;
        }
        for (ChapterInfo chapter : chapters) {
            if (chapter.getChapterId() == chapterId) {
                return chapter;
            }
        }
        return null;
    }

    public List<ChapterInfo> getChapterList() {
        return new ArrayList<>(chapters);
    }

    public int getChapterCount() {
        return chapters.size();
    }

    /** The chapter at that position of the list (0 is the first), or null past its end. */
    public ChapterInfo getChapterAt(int position) {
        return position >= 0 && position < chapters.size() ? chapters.get(position) : null;
    }

    /** The book's state from its detail: 1 finished, else serialising. */
    public void setBookState(int fullFlag) {
        bookState = fullFlag == 1 ? 1 : 0;
        updateHeader();
    }

    /** Marks the chapter as the one being read and, when asked, scrolls the list to it. */
    public void selectChapter(int chapterId, boolean scroll) {
        currentChapterId = chapterId;
        adapter.notifyDataSetChanged();
        if (scroll) {
            for (int i = 0; i < chapters.size(); i++) {
                if (chapters.get(i).getChapterId() == chapterId) {
                    listView.setSelection(Math.max(0, i - 3));
                    break;
                }
            }
        }
        updateHeader();
    }

    /** A message on the bus (download or play state): the rows are drawn again. */
    public void handleMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            refresh();
        }
    }

    public void markChapterRead(int chapterId) {
        if (readChapters.add(chapterId)) {
            adapter.notifyDataSetChanged();
            reportMarkState();
        }
    }

    private void switchPushState() {
        ReadSettingManager settings = ReadSettingManager.getInstance();
        settings.pushState = settings.pushState == 1 ? 0 : 1;
        updateHeader();
        if (catalogListener != null) {
            catalogListener.changePushState();
        }
    }

    private void updateHeader() {
        titleView.setText(book == null ? "" : book.getBookName());
        boolean finished = bookState == 1 || (bookState == -1 && catalogListener != null && catalogListener.isFinished());
        infoView.setText((finished ? "已完结" : "连载中") + " · 共" + chapters.size() + "章");
        pushView.setText(ReadSettingManager.getInstance().pushState == 1 ? "更新提醒：开" : "更新提醒：关");
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class ChapterAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return chapters.size();
        }

        @Override
        public ChapterInfo getItem(int position) {
            return getChapterAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            if (row != convertView) {
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setMinHeight(dp(48));
                row.setPadding(dp(16), 0, dp(16), 0);
            }
            ChapterInfo chapter = chapters.get(position);
            StringBuilder text = new StringBuilder(TextUtils.isEmpty(chapter.getChapterName())
                    ? "第" + (position + 1) + "章" : chapter.getChapterName());
            int downloading = catalogListener == null ? 0 : catalogListener.getDLCurrentChapterId();
            if (chapter.getChapterId() == downloading && downloading != 0) {
                text.append("  下载中");
            } else if (ChapterApi.getChapterFile(getContext(), bookId, chapter.getChapterId()).exists()) {
                text.append("  已缓存");
            }
            if (chapter.getIsVip() == 1) {
                text.append("  VIP");
            }
            row.setText(text);
            if (chapter.getChapterId() == currentChapterId) {
                row.setTextColor(selectedColor);
            } else {
                int color = textColor;
                row.setTextColor(readChapters.contains(chapter.getChapterId())
                        ? Color.argb(140, Color.red(color), Color.green(color), Color.blue(color)) : color);
            }
            return row;
        }
    }
}
