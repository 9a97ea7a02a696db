package com.evveza.adreader.ui.permission;

import android.Manifest;

/**
 * The storage permission, for importing local books.
 */
public class MultiSDCardTemp extends PermissionDialog.Temp {

    @Override
    public String[] permissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    public String title() {
        return "开启存储权限";
    }

    @Override
    public String content() {
        return "导入本地书籍需要读取手机存储";
    }
}
