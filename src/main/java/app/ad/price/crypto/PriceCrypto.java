/*
 * Encrypts a price string under a shared secret in several forms: AES-CBC with hex output, AES-ECB
 * with hex or URL-safe Base64 output, and RC4 with Base64 output. The failure value differs by
 * method. encryptPriceAesHex gives the empty string, the ECB methods give "0", and the RC4 method
 * gives "0" or null, so each caller must check the value of the method it uses. getBytes without a
 * charset uses the platform default encoding for both price and key.
 */
package app.ad.price.crypto;

import android.util.Base64;

import app.ads.sdk.core.util.Base64Util;

import com.evveza.common.YYUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PriceCrypto {

    public static String encryptPriceAesHex(String price, String secret) {
        String e = "";
        try {
            // A null price or secret leaves the empty string. A key that is not 16 characters
            // makes aesCbcEncrypt return null, toHex then throws on it, and that exception is
            // caught here, so the empty string is returned.
            if (null != secret && null != price) {
                e = encryptAesCbcHex(price.getBytes(), secret);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return e;
    }

    public static String encryptAesBase64(String price, String secret) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecretKeySpec kSpec = new SecretKeySpec(secret.getBytes(), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, kSpec);
            byte[] encrypted = cipher.doFinal(price.getBytes());
            // URL_SAFE uses - and _ in place of + and /, and NO_WRAP keeps the whole output on one
            // line.
            return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0";
    }

    public static String encryptAesHex(String price, String secret) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            SecretKeySpec kSpec = new SecretKeySpec(secret.getBytes(), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, kSpec);
            byte[] encrypted = cipher.doFinal(price.getBytes());
            // Uses the same cipher steps as encryptAesBase64 and differs only in encoding the
            // ciphertext as hex.
            return Base64Util.toHex(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "0";
    }

    private static String toHex(byte[] buf) {
        StringBuilder sb = new StringBuilder();
        for (byte b : buf) {
            String itemStr = Integer.toHexString(b & 0xFF);
            if (itemStr.length() == 1) {
                sb.append("0").append(itemStr);
            } else {
                sb.append(itemStr);
            }
        }
        // The result is uppercased here, and encryptAesCbcHex lowercases it again, so the CBC hex
        // output is lowercase.
        return sb.toString().toUpperCase();
    }

    private static String encryptAesCbcHex(byte[] sSrc, String sKey) throws Exception {
        if (sKey == null || sSrc == null) {
            return null;
        }

        return toHex(aesCbcEncrypt(sSrc, sKey)).toLowerCase();
    }

    private static byte[] aesCbcEncrypt(byte[] sSrc, String sKey) throws Exception {
        if (sKey == null || sSrc == null) {
            return null;
        }
        // 判断Key是否为16位
        if (sKey.length() != 16) {
            return null;
        }
        byte[] raw = sKey.getBytes();
        SecretKeySpec kSpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key bytes also serve as the 16-byte IV, so the same price and key always produce the
        // same ciphertext.
        cipher.init(Cipher.ENCRYPT_MODE, kSpec, new IvParameterSpec(sKey.getBytes()));
        return cipher.doFinal(sSrc);
    }

    public static String encryptRc4Base64(String price, String secret) {
        byte[] encrypted = YYUtils.encryptWithRC4(price, secret);
        // A null RC4 result maps to "0", the same failure value the ECB methods use.
        if (null == encrypted) {
            return "0";
        }
        // Without NO_WRAP the encoder may insert line breaks. The final replaceAll calls strip
        // those and any spaces, while = padding is kept.
        String returnStr = Base64.encodeToString(encrypted, Base64.URL_SAFE);
        if (null == returnStr) {
            return null;
        }
        return returnStr.replaceAll(" ", "").replaceAll("\n", "");
    }

}
