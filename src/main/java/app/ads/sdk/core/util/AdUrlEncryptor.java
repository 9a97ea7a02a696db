package app.ads.sdk.core.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts values (win prices) that go into ad tracking urls: AES/ECB/PKCS5Padding with the key's
 * UTF-8 bytes cut or zero-padded to 16 bytes, written as URL-safe Base64 without padding or line
 * breaks.
 */
public final class AdUrlEncryptor {

    private AdUrlEncryptor() {
    }

    public static String encrypt(String plain, String key) throws Exception {
        byte[] keyBytes = Arrays.copyOf((key == null ? "" : key).getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
        byte[] encrypted = cipher.doFinal((plain == null ? "" : plain).getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
