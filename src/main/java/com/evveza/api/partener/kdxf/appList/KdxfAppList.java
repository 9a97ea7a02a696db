package com.evveza.api.partener.kdxf.appList;

import java.util.List;

import ad.popup.AppListMatcher;

/**
 * The installed apps the KDXF request reports: those on the partner's app list.
 */
public class KdxfAppList {

    /** The app-list key of the KDXF partner. */
    public static final String CP = "kdxf";

    public List<String> getAppList() {
        return AppListMatcher.getInstance().loadMatchedApps(CP);
    }
}
