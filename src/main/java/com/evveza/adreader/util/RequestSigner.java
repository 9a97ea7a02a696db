package com.evveza.adreader.util;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Signing of the ad requests' parameters: the sign (MD5 of the text and the app's package), the
 * token hash (SHA-1) and the URL-safe encoding of the parameters.
 */
public final class RequestSigner {

    private RequestSigner() {
    }

    public static String sign(Context context, String text) {
        return hex("MD5", (text == null ? "" : text) + "&" + (context == null ? "" : context.getPackageName()));
    }

    public static String hashToken(Context context, String source) {
        return hex("SHA-1", source == null ? "" : source);
    }

    public static String encryptParams(Context context, String params) {
        byte[] bytes = (params == null ? "" : params).getBytes(StandardCharsets.UTF_8);
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private static String hex(String algorithm, String text) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder out = new StringBuilder();
            for (byte b : digest) {
                out.append(String.format("%02x", b));
            }
            return out.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
