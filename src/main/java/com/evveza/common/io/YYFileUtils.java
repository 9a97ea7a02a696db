package com.evveza.common.io;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Text files under the app's files folder: found (and created) by relative path, appended to,
 * read whole and deleted.
 */
public final class YYFileUtils {

    private YYFileUtils() {
    }

    /** The file at the relative path, created with its folders; null when that fails. */
    public static File getFile(Context context, String relativePath) {
        if (context == null || relativePath == null) {
            return null;
        }
        File file = new File(context.getFilesDir(), relativePath);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                return null;
            }
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    /** Appends the text to the file. */
    public static boolean writeStrFile(File file, String text) {
        if (file == null || text == null) {
            return false;
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(text);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The whole file as text; "" when it cannot be read. */
    public static String readFileContent(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static boolean deleteFile(Context context, String relativePath) {
        if (context == null || relativePath == null) {
            return false;
        }
        File file = new File(context.getFilesDir(), relativePath);
        return !file.exists() || file.delete();
    }
}
