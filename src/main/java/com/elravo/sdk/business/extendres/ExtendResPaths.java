package com.elravo.sdk.business.extendres;

import android.content.Context;

import com.elravo.sdk.business.engine.AppContextHolder;

import java.io.File;

/**
 * Where extended resource files (render protocols and the like) are kept: files/noah_extend_res.
 */
public class ExtendResPaths {

    public static String getFilePath(String fileName) {
        Context context = AppContextHolder.getApplicationContext();
        File dir = context != null ? new File(context.getFilesDir(), "noah_extend_res") : new File("noah_extend_res");
        return new File(dir, fileName).getPath();
    }
}
