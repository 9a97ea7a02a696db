package com.evveza.common.io;

import java.io.File;
import java.util.Locale;

/**
 * File sizes and their texts.
 */
public final class FILE {

    private FILE() {
    }

    /** The bytes of every file under the folder (0 for a missing one). */
    public static long getFolderFileSize(File folder) {
        if (folder == null || !folder.exists()) {
            return 0;
        }
        if (folder.isFile()) {
            return folder.length();
        }
        long size = 0;
        File[] files = folder.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderFileSize(f);
            }
        }
        return size;
    }

    /** A byte count as B, KB, MB or GB with two decimals ("0B" for nothing). */
    public static String FormatFileSize(long bytes) {
        if (bytes <= 0) {
            return "0B";
        }
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", bytes / 1024.0);
        }
        if (bytes < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", bytes / (1024.0 * 1024));
        }
        return String.format(Locale.US, "%.2fGB", bytes / (1024.0 * 1024 * 1024));
    }
}
