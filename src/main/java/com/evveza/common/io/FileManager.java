package com.evveza.common.io;

import android.content.Context;

import java.io.File;

/**
 * Named data files of the ad layer (the ad init config, the full-screen click record) under the
 * app's files folder.
 */
public final class FileManager {

    private static final String AD_INIT_CONFIG = "yyad/init_config.json";

    private FileManager() {
    }

    public static void saveYYAdInitConfig(Context context, String json) {
        YYFileUtils.deleteFile(context, AD_INIT_CONFIG);
        File file = YYFileUtils.getFile(context, AD_INIT_CONFIG);
        YYFileUtils.writeStrFile(file, json == null ? "" : json);
    }

    public static String getYYAdInitConfig(Context context) {
        return readIfExists(context, AD_INIT_CONFIG);
    }

    public static String getFullScreenInfoFile(Context context, String name) {
        return readIfExists(context, "yyad/" + name);
    }

    public static boolean deleteFileByName(Context context, String name) {
        return YYFileUtils.deleteFile(context, "yyad/" + name);
    }

    private static String readIfExists(Context context, String path) {
        if (context == null) {
            return "";
        }
        return YYFileUtils.readFileContent(new File(context.getFilesDir(), path));
    }
}
