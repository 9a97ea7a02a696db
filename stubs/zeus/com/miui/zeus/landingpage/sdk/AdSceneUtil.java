// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): builds the scene string an ad request is tagged with
package com.miui.zeus.landingpage.sdk;

public final class AdSceneUtil {
    private AdSceneUtil() {
    }

    /** "bookId_chapterId_position_siteId_flag". */
    public static String buildScene(int bookId, int chapterId, int position, int siteId, int flag) {
        return bookId + "_" + chapterId + "_" + position + "_" + siteId + "_" + flag;
    }
}
