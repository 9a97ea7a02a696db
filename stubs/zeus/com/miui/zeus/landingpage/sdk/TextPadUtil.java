// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): text helpers of the ad requests (left padding)
package com.miui.zeus.landingpage.sdk;

public final class TextPadUtil {
    private TextPadUtil() {
    }

    /** The text left-padded with pad to length characters (a null text counts as empty). */
    public static String padLeft(String text, int length, char pad) {
        String value = text == null ? "" : text;
        StringBuilder sb = new StringBuilder();
        for (int i = value.length(); i < length; i++) {
            sb.append(pad);
        }
        return sb.append(value).toString();
    }
}
