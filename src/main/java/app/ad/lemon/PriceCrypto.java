/*
 * Encrypts and decrypts an 8-byte price using two HmacSHA1 keys and a per-impression iv. The
 * encoded form has three parts in order. First comes the price XORed with the first 8 bytes of
 * HMAC(encKey, iv). Next come the first 4 bytes of HMAC(intKey, price followed by iv), and last
 * the iv itself. encryptPrice builds that layout and Base64 encodes it in URL-safe form without
 * padding; decryptPrice takes the raw bytes and checks the signature.
 */
package app.ad.lemon;

import android.util.Base64;

import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 价格加解密
 */
public class PriceCrypto {

    /**
     * Field sizes of the layout. MAC_LENGTH matches the 20-byte HmacSHA1 output, and only its
     * first PRICE_LENGTH bytes serve as the XOR pad.
     */
    private static final int PRICE_LENGTH = 8;
    private static final int INTEGRITY_LENGTH = 4;
    private static final int MAC_LENGTH = 20;

    /**
     * encryptPriceWithDefaults reads these on every call, so they must hold the keys and the
     * impression id before it runs.
     */
    public static String encryptionKey = "";
    public static String integrityKey = "";
    public static String impressionId = "";

    private PriceCrypto() {
    }


    /**
     * 解密价格
     */
    public static byte[] decryptPrice(byte[] encoded, SecretKey encKey, SecretKey intKey) {
        try {
            int messageSize = encoded.length - PRICE_LENGTH - INTEGRITY_LENGTH;
            // Everything after byte 12 is the iv. For a 28-byte input, bytes 0-7 are the masked
            // price, 8-11 the signature and 12-27 the iv. Input shorter than 12 bytes makes
            // copyOfRange throw, and the catch below turns that into null.
            byte[] iv = Arrays.copyOfRange(encoded, PRICE_LENGTH + INTEGRITY_LENGTH, encoded.length);

            Mac sha1 = Mac.getInstance("HmacSHA1");
            byte[] price = new byte[PRICE_LENGTH];

            sha1.reset();
            sha1.init(encKey);
            sha1.update(iv);
            byte[] pad = Arrays.copyOf(sha1.doFinal(), MAC_LENGTH);

            for (int i = 0; i < PRICE_LENGTH; ++i) {
                price[i] = (byte) (pad[i] ^ encoded[i]);
            }

            // The signature covers the unmasked price followed by the iv, the same order
            // encryptPrice signs. It only matches when the encryption key produced the right
            // price.
            sha1.reset();
            sha1.init(intKey);
            sha1.update(price);
            sha1.update(iv);
            byte[] ourSig = Arrays.copyOf(sha1.doFinal(), INTEGRITY_LENGTH);

            byte[] sig = Arrays.copyOfRange(encoded, PRICE_LENGTH, PRICE_LENGTH + INTEGRITY_LENGTH);
            if (!Arrays.equals(sig, ourSig)) {
                // 签名不一致时不返回价格
                return null;
            }
            return price;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception ends in a printed stack trace and null, the same result a caller sees
            // on a signature mismatch.
            return null;
        }
    }

    /**
     * 加密价格
     */
    public static String encryptPrice(SecretKey encKey, SecretKey intKey, String _price, String _iv) {
        try {
            byte[] iv = _iv.getBytes();

            Mac sha1 = Mac.getInstance("HmacSHA1");
            sha1.reset();
            sha1.init(encKey);
            sha1.update(iv);
            byte[] pad = Arrays.copyOf(sha1.doFinal(), MAC_LENGTH);

            String price = "";
            // Prices are forced to 8 characters: "123" is left-padded with zeros to "00000123",
            // and "123456789" is cut to "12345678".
            if (_price.length() >= PRICE_LENGTH) {
                price = _price.substring(0, PRICE_LENGTH);
            } else {
                for (int i = 0; i < PRICE_LENGTH - _price.length(); ++i) {
                    price += "0";
                }
                price += _price;
            }
            byte[] ebcPrice = price.getBytes();
            byte[] pricePadding = new byte[8];

            for (int i = 0; i < PRICE_LENGTH; ++i) {
                pricePadding[i] = (byte) (pad[i] ^ ebcPrice[i]);
            }

            byte[] intProtoBuf = new byte[iv.length + PRICE_LENGTH];
            System.arraycopy(ebcPrice, 0, intProtoBuf, 0, PRICE_LENGTH);
            System.arraycopy(iv, 0, intProtoBuf, PRICE_LENGTH, iv.length);

            // Intigrity
            sha1.reset();
            sha1.init(intKey);
            byte[] ourSig = Arrays.copyOf(sha1.doFinal(intProtoBuf), INTEGRITY_LENGTH);

            // The output order is masked price, then signature, then iv, matching what
            // decryptPrice reads after Base64 decoding.
            byte[] b64ProtoBuf = new byte[PRICE_LENGTH + INTEGRITY_LENGTH + iv.length];
            System.arraycopy(pricePadding, 0, b64ProtoBuf, 0, PRICE_LENGTH);
            System.arraycopy(ourSig, 0, b64ProtoBuf, PRICE_LENGTH, INTEGRITY_LENGTH);
            System.arraycopy(iv, 0, b64ProtoBuf, PRICE_LENGTH + INTEGRITY_LENGTH, iv.length);
            String studBase64 = new String(Base64.encode(b64ProtoBuf, Base64.URL_SAFE), "");

            return toWebSafeBase64(studBase64);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 使用默认参数加密
     */
    public static String encryptPriceWithDefaults(String _price) {
        SecretKey m_encryptionKey = new SecretKeySpec(encryptionKey.getBytes(), "HmacSHA1");
        SecretKey m_integrityKey = new SecretKeySpec(integrityKey.getBytes(), "HmacSHA1");
        return encryptPrice(m_encryptionKey, m_integrityKey, _price, impressionId);
    }

    /**
     * 还原为标准 base64 并补齐填充
     */
    public static String addBase64Padding(String webSafe) {
        // Restores the '=' padding from the length. A length of 2 mod 4 gets "==" and 3 mod 4 gets
        // "=", so "QUI" becomes "QUI="; other lengths get none.
        String padding = "";
        if (webSafe.length() % 4 == 2) {
            padding = "==";
        } else if (webSafe.length() % 4 == 3) {
            padding = "=";
        }
        String normal = webSafe.replace('-', '+').replace('_', '/');
        return normal + padding;
    }

    /**
     * 转为 URL 安全且不带填充的 base64
     */
    public static String toWebSafeBase64(String normal) {
        // The inverse of addBase64Padding: it swaps '+' and '/' for '-' and '_' and strips every
        // '='.
        return normal.replace('+', '-').replace('/', '_').replace("==", "").replace("=", "");
    }


}
