package com.evveza.adreader.ui.read.readPage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evveza.adreader.bean.book.BookDetailFull;
import com.evveza.adreader.model.BookShelfItem;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;

import java.util.HashMap;

import app.db.entity.StatTracker;
import app.reader.core.util.image.ImageLoader;

/**
 * The book's detail page in front of its first chapter (instead of the cover): it loads the
 * detail from the server (/book/detail) and shows the cover, name, author, state, chapter count,
 * the rank the book holds and the start of the intro. "更多" opens the whole intro, the rank
 * opens its list, the listen button starts listening; all through the Listener.
 */
public class BookDetailView extends FrontPageView {

    public interface Listener {
        void clickBookDetailListenButton();

        void detailMoreClick(BookDetailFull bookDetail, int skinTheme);

        void rankClick(BookDetailFull bookDetail, String trace);

        void loadBookDetailError();

        void setChapterCount(int chapterCount);
    }

    private static final String PATH_BOOK_DETAIL = "/book/detail";

    private final ImageView coverImage;
    private final TextView nameView;
    private final TextView infoView;
    private final TextView rankView;
    private final TextView introView;
    private final TextView moreView;
    private final TextView listenButton;
    private final TextView topMenu;
    private Listener listener;
    private BookShelfItem book;
    private BookDetailFull detail;
    private String trace = "";
    private int skinTheme;
    private int flipMode = 1;
    private boolean released;
    private boolean ttsBtnVisible = true;

    public BookDetailView(Context context) {
        this(context, null);
    }

    public BookDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(dp(24), dp(64), dp(24), dp(24));
        LinearLayout head = new LinearLayout(context);
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverImage.setBackgroundColor(Color.parseColor("#D8D0C0"));
        head.addView(coverImage, new LinearLayout.LayoutParams(dp(90), dp(120)));
        LinearLayout headText = new LinearLayout(context);
        headText.setOrientation(LinearLayout.VERTICAL);
        headText.setPadding(dp(14), 0, 0, 0);
        nameView = text(20);
        nameView.getPaint().setFakeBoldText(true);
        headText.addView(nameView);
        infoView = text(13);
        headText.addView(infoView);
        rankView = text(13);
        rankView.setOnClickListener(v -> {
            if (listener != null && detail != null && detail.getBookRank() != null) {
                listener.rankClick(detail, StatTracker.getInstance().appendTrace(trace, "12-46-5", ""));
            }
        });
        headText.addView(rankView);
        head.addView(headText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        column.addView(head);
        introView = text(15);
        introView.setMaxLines(4);
        introView.setEllipsize(TextUtils.TruncateAt.END);
        introView.setPadding(0, dp(20), 0, 0);
        column.addView(introView);
        moreView = text(14);
        moreView.setText("更多");
        moreView.setGravity(Gravity.END);
        moreView.setOnClickListener(v -> {
            if (listener != null && detail != null) {
                listener.detailMoreClick(detail, skinTheme);
            }
        });
        column.addView(moreView);
        listenButton = text(15);
        listenButton.setText("听书");
        listenButton.setGravity(Gravity.CENTER);
        listenButton.setTextColor(Color.WHITE);
        GradientDrawable buttonBg = new GradientDrawable();
        buttonBg.setColor(Color.parseColor("#E8554D"));
        buttonBg.setCornerRadius(dp(18));
        listenButton.setBackground(buttonBg);
        listenButton.setPadding(dp(24), dp(8), dp(24), dp(8));
        listenButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.clickBookDetailListenButton();
            }
        });
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.CENTER_HORIZONTAL;
        buttonParams.topMargin = dp(24);
        column.addView(listenButton, buttonParams);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        topMenu = text(13);
        topMenu.setText("左滑开始阅读");
        topMenu.setGravity(Gravity.CENTER);
        topMenu.setPadding(0, dp(24), 0, dp(8));
        topMenu.setVisibility(GONE);
        addView(topMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setSkinTheme(0, flipMode);
    }

    private TextView text(int sp) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setPadding(0, dp(6), 0, 0);
        return view;
    }

    public void setDetailInterface(Listener listener) {
        this.listener = listener;
    }

    /** The book to show; its detail is loaded from the server. */
    public void bindBook(BookShelfItem book, String trace) {
        this.book = book;
        this.trace = trace == null ? "" : trace;
        released = false;
        if (book != null) {
            nameView.setText(book.getBookName());
            infoView.setText(TextUtils.isEmpty(book.getAuthor()) ? "" : book.getAuthor());
            if (!TextUtils.isEmpty(book.getBookCover())) {
                ImageLoader.load(coverImage, book.getBookCover());
            }
            load();
        }
    }

    /** Loads the detail again (after a sign-in, or when the menu state is refreshed). */
    public void refresh() {
        if (book != null && !released) {
            load();
        }
    }

    private void load() {
        HashMap<String, String> form = new HashMap<>();
        form.put("bookId", String.valueOf(book.getBookId()));
        form.put("trace", trace);
        final int bookId = book.getBookId();
        ApiEngine.postPath(PATH_BOOK_DETAIL, form, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                BookDetailFull full = response.getCode() == 0
                        ? ApiEngine.convert(response.getData(), BookDetailFull.class) : null;
                if (released || book == null || book.getBookId() != bookId) {
                    return;
                }
                if (full == null || full.getBook() == null) {
                    onError();
                    return;
                }
                bindDetail(full);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (!released) {
                    onError();
                }
            }
        });
    }

    private void onError() {
        if (listener != null) {
            listener.loadBookDetailError();
        }
    }

    private void bindDetail(BookDetailFull full) {
        detail = full;
        BookDetailFull.Book info = full.getBook();
        nameView.setText(info.getBookName());
        String state = info.getFullFlag() == 1 ? "已完结" : "连载中";
        infoView.setText((TextUtils.isEmpty(info.getAuthorName()) ? "" : info.getAuthorName() + " · ") + state
                + " · " + info.getChapterCount() + "章");
        BookDetailFull.BookRank rank = full.getBookRank();
        if (rank != null && !TextUtils.isEmpty(rank.getRankName())) {
            rankView.setText(rank.getRankNum() > 0 ? rank.getRankName() + " 第" + rank.getRankNum() + "名 >" : rank.getRankName() + " >");
            rankView.setVisibility(VISIBLE);
        } else {
            rankView.setVisibility(GONE);
        }
        introView.setText(info.getIntro());
        moreView.setVisibility(TextUtils.isEmpty(info.getIntro()) ? GONE : VISIBLE);
        if (!TextUtils.isEmpty(info.getCover())) {
            ImageLoader.load(coverImage, info.getCover());
        }
        if (listener != null && info.getChapterCount() > 0) {
            listener.setChapterCount(info.getChapterCount());
        }
    }

    public BookDetailFull getDetail() {
        return detail;
    }

    public void setTtsBtnVisible(boolean visible) {
        ttsBtnVisible = visible;
        listenButton.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSkinTheme(int skinTheme, int flipMode) {
        this.skinTheme = skinTheme;
        this.flipMode = flipMode;
        boolean dark = skinTheme == 5 || skinTheme == 6;
        int main = dark ? Color.parseColor("#B4A79F") : Color.parseColor("#222222");
        int minor = dark ? Color.parseColor("#8A7F78") : Color.parseColor("#777777");
        nameView.setTextColor(main);
        introView.setTextColor(main);
        infoView.setTextColor(minor);
        topMenu.setTextColor(minor);
        int accent = dark ? Color.parseColor("#D9A441") : Color.parseColor("#E8554D");
        rankView.setTextColor(accent);
        moreView.setTextColor(accent);
    }

    public void setFlipMode(int flipMode, int skinTheme) {
        setSkinTheme(skinTheme, flipMode);
        // In scroll mode (4) the page is read top to bottom: the hint says so.
        topMenu.setText(flipMode == 4 ? "上滑开始阅读" : "左滑开始阅读");
    }

    /** Shows the hint bar at the top (the screen hides it again after a while). */
    public void showTopMenu() {
        topMenu.setVisibility(VISIBLE);
    }

    public void hideTopMenu() {
        topMenu.setVisibility(GONE);
    }

    @Override
    public void show() {
        listenButton.setVisibility(ttsBtnVisible ? VISIBLE : GONE);
        super.show();
    }

    /** The menu closed: the hint bar goes. */
    public void close() {
        hideTopMenu();
    }

    /** The screen is going: answers still on the way are dropped. */
    public void release() {
        released = true;
        stopAnimation();
        listener = null;
    }
}
