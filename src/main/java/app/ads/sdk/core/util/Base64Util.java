package app.ads.sdk.core.util;

import android.util.Base64;

/**
 * Encodes bytes as Base64 (one line, no padding removed) or as lower-case hex.
 */
public final class Base64Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Base64Util() {
    }

    public static String encode(byte[] data) {
        if (data == null) {
            return "";
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[i * 2] = HEX[(data[i] >> 4) & 0xF];
            out[i * 2 + 1] = HEX[data[i] & 0xF];
        }
        return new String(out);
    }
}
