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

import com.evveza.adreader.model.BookShelfItem;

import java.util.HashMap;

import app.db.entity.StatTracker;
import app.db.entity.UserSession;
import app.reader.core.util.image.ImageLoader;

/**
 * The cover page in front of a book's first chapter: the cover picture, the name, the author and
 * the rights holder, a listen button and, for a reader who is not signed in, the offer to sign in
 * (reading progress then follows the account). The host (the reading screen) is the CoverListener.
 */
public class CoverView extends FrontPageView {

    /** What the cover asks of the reading screen. */
    public interface CoverListener {
        void clickListenButton();

        void onLogin(String trace);
    }

    private final ImageView coverImage;
    private final TextView nameView;
    private final TextView authorView;
    private final TextView copyrightView;
    private final TextView listenButton;
    private final TextView loginView;
    private CoverListener listener;
    private boolean ttsBtnVisible = true;
    private String trace = "";
    private int bookId;

    public CoverView(Context context) {
        this(context, null);
    }

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof CoverListener) {
            listener = (CoverListener) context;
        }
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverImage.setBackgroundColor(Color.parseColor("#D8D0C0"));
        column.addView(coverImage, new LinearLayout.LayoutParams(dp(150), dp(200)));
        nameView = text(22, true);
        column.addView(nameView);
        authorView = text(15, false);
        column.addView(authorView);
        copyrightView = text(12, false);
        column.addView(copyrightView);
        listenButton = text(15, false);
        listenButton.setText("听书");
        listenButton.setTextColor(Color.WHITE);
        GradientDrawable buttonBg = new GradientDrawable();
        buttonBg.setColor(Color.parseColor("#E8554D"));
        buttonBg.setCornerRadius(dp(18));
        listenButton.setBackground(buttonBg);
        listenButton.setPadding(dp(32), dp(8), dp(32), dp(8));
        listenButton.setOnClickListener(v -> {
            report("12-1-5", "click");
            if (listener != null) {
                listener.clickListenButton();
            }
        });
        column.addView(listenButton);
        loginView = text(13, false);
        loginView.setText("登录后阅读进度云端同步 >");
        loginView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLogin(StatTracker.getInstance().appendTrace(trace, "12-1-6", ""));
            }
        });
        column.addView(loginView);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(column, params);
        setSkinTheme(0, 1);
    }

    private TextView text(int sp, boolean bold) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(16), dp(8), dp(16), 0);
        if (bold) {
            view.getPaint().setFakeBoldText(true);
        }
        return view;
    }

    public void setTrace(String trace) {
        this.trace = trace == null ? "" : trace;
    }

    public void setListener(CoverListener listener) {
        this.listener = listener;
    }

    /** Colours of the skin (5 brown, 6 night are dark); returns this view for setBook. */
    public CoverView setSkinTheme(int skinTheme, int flipMode) {
        boolean dark = skinTheme == 5 || skinTheme == 6;
        int main = dark ? Color.parseColor("#B4A79F") : Color.parseColor("#222222");
        int minor = dark ? Color.parseColor("#8A7F78") : Color.parseColor("#777777");
        nameView.setTextColor(main);
        authorView.setTextColor(minor);
        copyrightView.setTextColor(minor);
        loginView.setTextColor(dark ? Color.parseColor("#D9A441") : Color.parseColor("#E8554D"));
        return this;
    }

    public CoverView setBook(BookShelfItem book, int flipMode) {
        if (book == null) {
            return this;
        }
        bookId = book.getBookId();
        nameView.setText(book.getBookName());
        authorView.setText(TextUtils.isEmpty(book.getAuthor()) ? "" : book.getAuthor() + " 著");
        copyrightView.setText(TextUtils.isEmpty(book.getCopyrightName()) ? "" : "本书由" + book.getCopyrightName() + "授权");
        if (!TextUtils.isEmpty(book.getBookCover())) {
            ImageLoader.load(coverImage, book.getBookCover());
        }
        updateButtons();
        return this;
    }

    public void setTtsBtnVisible(boolean visible) {
        ttsBtnVisible = visible;
        updateButtons();
    }

    private void updateButtons() {
        listenButton.setVisibility(ttsBtnVisible ? VISIBLE : GONE);
        loginView.setVisibility(UserSession.isLogin() ? GONE : VISIBLE);
    }

    /** Shows the cover, fading in. */
    @Override
    public void show() {
        updateButtons();
        super.show();
        report("12-1-4", "show");
    }

    private void report(String key, String action) {
        HashMap<String, String> map = new HashMap<>();
        map.put("bookId", String.valueOf(bookId));
        StatTracker.getInstance().report(key, action, StatTracker.getInstance().buildParams(bookId, trace, map));
    }
}
