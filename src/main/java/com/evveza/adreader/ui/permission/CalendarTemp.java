package com.evveza.adreader.ui.permission;

import android.Manifest;

/**
 * The calendar permission, for the sign-in reminders.
 */
public class CalendarTemp extends PermissionDialog.Temp {

    @Override
    public String[] permissions() {
        return new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    }

    @Override
    public String title() {
        return "开启日历权限";
    }

    @Override
    public String content() {
        return "开启后将在日历中添加每日签到提醒";
    }
}
