package com.evveza.common.io;

import java.util.Locale;

/**
 * File size texts.
 */
public final class FILE {

    private FILE() {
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
