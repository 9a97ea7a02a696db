/*
 * Reads a book id, chapter id and welfare flag from the launching intent, opens the book through
 * JsonUtils.openBook only when the id is positive, then finishes itself.
 */
package com.evveza.adreader.ui.read.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import app.reader.constants.JsonUtils;
import com.evveza.adreader.activity.base.BaseActivity;

/**
 * 接收Intent，读取其中的参数（书籍ID、章节ID、福利标记），书籍ID有效时跳转，随后关闭页面
 */
public class HistoryNotificationActivity extends BaseActivity {

    /**
     * Senders must put extras under these keys; a missing int reads as 0 and a missing welfare
     * flag as false.
     */
    public static final String EXTRA_BOOK_ID = "hn_book_id";
    public static final String EXTRA_CHAPTER_ID = "hn_chapter_id";
    public static final String EXTRA_WELFARE = "hn_welfare";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Fullscreen is requested before the base class's onCreate runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A null intent returns before finish(), so the activity stays open.
        if (intent == null) return;
        int bookId = intent.getIntExtra(EXTRA_BOOK_ID, 0);
        int chapterId = intent.getIntExtra(EXTRA_CHAPTER_ID, 0);
        boolean isWelfare = intent.getBooleanExtra(EXTRA_WELFARE, false);
        // A missing or non-positive book id skips opening and only finishes.
        if (bookId > 0){
            JsonUtils.openBook(HistoryNotificationActivity.this, isWelfare, bookId, chapterId, "");
        }
        finish();
    }
}
