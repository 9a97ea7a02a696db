/*
 * Decodes a Base64 string to text, using the platform default charset.
 */
package app.instant.util;

import android.util.Base64;

public class Base64Helper {

    /**
     * 使用{@link Base64#decode(byte[], int)}对base64进行还原
     */
    public static String decodeBase64(String base64str) {
        return new String(Base64.decode(base64str.getBytes(), Base64.DEFAULT));
    }
}
