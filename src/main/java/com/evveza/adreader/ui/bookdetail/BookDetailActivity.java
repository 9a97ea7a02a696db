package com.evveza.adreader.ui.bookdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evveza.adreader.activity.base.BaseActivity;
import com.evveza.adreader.bean.book.BookInfo;
import com.evveza.adreader.service.api.ShelfApi;

import app.reader.core.util.image.ImageLoader;
import app.reader.constants.JsonUtils;
import app.reader.main.data.shelf.BookShelfManager;

/**
 * A book's detail page: cover, name, author and source from the server, with buttons to read
 * the book and to put it on the shelf. The book comes as extras (KEY_BOOK_ID, KEY_TRACE) or as
 * one query-like extra KEY_PARAMS ("bookId=1&trace=...").
 */
public class BookDetailActivity extends BaseActivity {

    public static final String KEY_PARAMS = "params";
    public static final String KEY_BOOK_ID = "bookId";
    public static final String KEY_TRACE = "trace";
    public static final String KEY_IS_TMP_BOOK = "isTmpBook";
    public static final String EXTRA_BOOK_ID = KEY_BOOK_ID;
    public static final String EXTRA_TMP_TRACE = KEY_TRACE;

    private int bookId;
    private String trace;
    private BookInfo book;
    private TextView nameView;
    private TextView authorView;
    private TextView sourceView;
    private ImageView coverView;
    private Button shelfButton;

    public static void launch(Activity activity, int bookId, String trace) {
        launch(activity, bookId, trace, false);
    }

    public static void launch(Activity activity, int bookId, String trace, boolean isTmpBook) {
        start(activity, bookId, trace, isTmpBook);
    }

    public static void start(Context context, int bookId, String trace) {
        start(context, bookId, trace, false);
    }

    public static void start(Context context, int bookId, String trace, boolean isTmpBook) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra(KEY_BOOK_ID, bookId);
        intent.putExtra(KEY_TRACE, trace);
        intent.putExtra(KEY_IS_TMP_BOOK, isTmpBook);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readExtras(getIntent());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        coverView = new ImageView(this);
        root.addView(coverView, new LinearLayout.LayoutParams(300, 400));
        nameView = new TextView(this);
        authorView = new TextView(this);
        sourceView = new TextView(this);
        root.addView(nameView);
        root.addView(authorView);
        root.addView(sourceView);
        Button read = new Button(this);
        read.setText("开始阅读");
        read.setOnClickListener(v -> openReader());
        root.addView(read);
        shelfButton = new Button(this);
        shelfButton.setOnClickListener(v -> addToShelf());
        root.addView(shelfButton);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(root);
        setContentView(scroll);
        refreshShelfButton();
        ShelfApi.instance().getBookDetail(this, bookId, 0, (code, data) -> {
            if (data instanceof BookInfo) {
                showBook((BookInfo) data);
            }
        });
    }

    private void readExtras(Intent intent) {
        bookId = intent.getIntExtra(KEY_BOOK_ID, 0);
        trace = intent.getStringExtra(KEY_TRACE);
        String params = intent.getStringExtra(KEY_PARAMS);
        if (!TextUtils.isEmpty(params)) {
            Uri uri = Uri.parse("detail://book?" + params);
            try {
                bookId = Integer.parseInt(uri.getQueryParameter(KEY_BOOK_ID));
            } catch (NumberFormatException e) {
                bookId = 0;
            }
            trace = uri.getQueryParameter(KEY_TRACE);
        }
    }

    public int getBookId() {
        return bookId;
    }

    private void showBook(BookInfo info) {
        book = info;
        nameView.setText(info.getName());
        authorView.setText(info.getAuthor());
        sourceView.setText(info.getCopyrightName());
        ImageLoader.load(coverView, info.getImageUrl());
    }

    private void refreshShelfButton() {
        boolean inShelf = BookShelfManager.getInstance().isInShelf(bookId);
        shelfButton.setText(inShelf ? "已在书架" : "加入书架");
        shelfButton.setEnabled(!inShelf);
    }

    private void addToShelf() {
        BookInfo info = book;
        if (info == null) {
            info = new BookInfo();
            info.setSiteBookID(bookId);
        }
        // Chapter ids count on from the book id: bookId + 1 is the first chapter (JsonUtils.openBook).
        BookShelfManager.getInstance().addBook(info, bookId + 1, true, true, true);
        refreshShelfButton();
    }

    private void openReader() {
        // The reader is opened by its class name (JsonUtils.openBook), as the other screens do.
        JsonUtils.openBook(this, false, bookId, 0, trace);
    }
}
