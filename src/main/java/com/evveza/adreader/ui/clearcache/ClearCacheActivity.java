package com.evveza.adreader.ui.clearcache;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evveza.adreader.activity.base.BaseActivity;

import java.io.File;
import java.util.Locale;

/**
 * Cache cleaning (the launcher shortcut): shows the size of the app's cache folders and empties
 * them on request.
 */
public class ClearCacheActivity extends BaseActivity {

    private TextView sizeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        sizeText = new TextView(this);
        Button clear = new Button(this);
        clear.setText("清理缓存");
        clear.setOnClickListener(v -> {
            clearCache();
            refreshSize();
        });
        root.addView(sizeText);
        root.addView(clear);
        setContentView(root);
        refreshSize();
    }

    private void refreshSize() {
        sizeText.setText(formatSize(sizeOf(getCacheDir()) + sizeOf(getExternalCacheDir())));
    }

    private void clearCache() {
        deleteChildren(getCacheDir());
        deleteChildren(getExternalCacheDir());
    }

    static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            child.delete();
        }
    }

    static String formatSize(long bytes) {
        if (bytes < 1024L * 1024L) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        }
        return String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024f));
    }
}
