// Stand-in for the Tanx (Alimama) ad SDK: file helpers of the SDK's logs
package com.alimm.tanx.core.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class FileUtils {
    private static final Gson GSON = new Gson();

    private FileUtils() {
    }

    /** Appends the object as one JSON line to the file. */
    public static void saveAndAppendStr2File(Context context, File file, Object data) {
        if (file == null || data == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            out.write((GSON.toJson(data) + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtils.e("FileUtils", e);
        }
    }

    /** Deletes the file, or the folder with everything in it. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }
}
