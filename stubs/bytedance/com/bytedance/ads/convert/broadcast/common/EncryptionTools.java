// Stand-in for the Bytedance conversion/analytics/crash SDKs: the broadcast action a package's click ids arrive under
package com.bytedance.ads.convert.broadcast.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class EncryptionTools {
    private EncryptionTools() {
    }

    /** "com.bytedance.ads.convert." followed by the MD5 (hex) of the package name. */
    public static String encryptionAction(String packageName) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(packageName).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder("com.bytedance.ads.convert.");
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
