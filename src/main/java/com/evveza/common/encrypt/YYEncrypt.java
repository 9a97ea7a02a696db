package com.evveza.common.encrypt;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the ad config kept on disk: AES-CBC with a key and IV made from the app's package name,
 * stored as Base64 text. A text that cannot be decrypted gives null.
 */
public final class YYEncrypt {

    private YYEncrypt() {
    }

    private static Cipher cipher(Context context, int mode) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(("yyad_config:" + context.getPackageName()).getBytes(StandardCharsets.UTF_8));
        byte[] key = new byte[16];
        byte[] iv = new byte[16];
        System.arraycopy(digest, 0, key, 0, 16);
        System.arraycopy(digest, 16, iv, 0, 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    public static String encryptAdConfig(Context context, String plain) {
        if (context == null || plain == null) {
            return null;
        }
        try {
            byte[] out = cipher(context, Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decryptAdConfig(Context context, String encrypted) {
        if (context == null || encrypted == null || encrypted.isEmpty()) {
            return null;
        }
        try {
            byte[] in = Base64.decode(encrypted, Base64.NO_WRAP);
            return new String(cipher(context, Cipher.DECRYPT_MODE).doFinal(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
