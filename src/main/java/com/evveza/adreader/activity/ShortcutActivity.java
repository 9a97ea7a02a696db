package com.evveza.adreader.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.reader.constants.ReadHistoryManager;

/**
 * The target of the launcher's "continue reading" shortcut: it starts the app from its launcher
 * with the shortcut's data and the last book read (the main screen opens the reader for it),
 * then closes.
 */
public class ShortcutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            Bundle extras = getIntent() == null ? null : getIntent().getExtras();
            if (extras != null) {
                launch.putExtras(extras);
            }
            ReadHistoryManager history = ReadHistoryManager.getInstance();
            String bookId = history.getLastBookId();
            if (!TextUtils.isEmpty(bookId)) {
                launch.putExtra("keyBookId", bookId);
                launch.putExtra("keyFrom", "shortcut");
                launch.putExtra("keyIsTmpBook", history.lastBookInShelf ? "false" : "true");
                launch.putExtra("shortcut_last_book_Offset", history.getLastOffset());
            }
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(launch);
        }
        finish();
    }
}
