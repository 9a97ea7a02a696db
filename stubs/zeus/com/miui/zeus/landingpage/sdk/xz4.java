// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): text helpers of the ad requests (left padding; md5 = the app's com.evveza.common.YYUtils.md5)
package com.miui.zeus.landingpage.sdk;

import com.evveza.common.YYUtils;

public final class xz4 {
    private xz4() {
    }

    /** The text left-padded with pad to length characters (a null text counts as empty). */
    public static String j(String text, int length, char pad) {
        String value = text == null ? "" : text;
        StringBuilder sb = new StringBuilder();
        for (int i = value.length(); i < length; i++) {
            sb.append(pad);
        }
        return sb.append(value).toString();
    }

    /** Lower-case hex md5 of the text. */
    public static String l(String text) {
        return YYUtils.md5(text);
    }
}
