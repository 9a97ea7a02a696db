/*
 * Encrypts and decrypts an ad price with two HMAC-SHA1 keys and an iv taken from the impression
 * id. The first 8 bytes of HMAC(encryption key, iv) are XORed with an 8-byte price. The first 4
 * bytes of HMAC(integrity key, price then iv) form a tag, and the packed form is encrypted price,
 * then tag, then iv. encryptPrice reads the three static strings, so they must be set before it is
 * called.
 */
package ad.request2;

import android.util.Base64;

import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class PriceCipher {

    public static String encryptionKey = "";

    public static String impressionId  = "";

    public static String integrityKey = "";

    private static final int PRICE_LENGTH = 8;

    private static final int TAG_LENGTH = 4;

    private static final int SHA1_LENGTH = 20;

    private PriceCipher() {
    }

    /**
     * The iv is everything from offset 12 (8 + 4) onward. Input shorter than 12 bytes makes
     * copyOfRange throw; that exception is caught and yields null, as a tag mismatch does.
     */
    public static byte[] decryptPrice(byte[] ciphertext, SecretKey encryptionKey, SecretKey integrityKey) {
        try {
            int msgLength = ciphertext.length;
            int messageLength = msgLength - PRICE_LENGTH - TAG_LENGTH;

            byte[] ivBytes = Arrays.copyOfRange(ciphertext, 12, ciphertext.length);

            Mac digest = Mac.getInstance("HmacSHA1");

            byte[] priceBytes = new byte[PRICE_LENGTH];

            digest.reset();
            digest.init(encryptionKey);
            digest.update(ivBytes);
            // Copying to 20 bytes keeps the whole HMAC-SHA1 result; only its first 8 bytes serve
            // as the XOR mask.
            byte[] encrBytes = Arrays.copyOf(digest.doFinal(), SHA1_LENGTH);

            for (int i = 0; i < PRICE_LENGTH; i++) {
                priceBytes[i] = (byte) (encrBytes[i] ^ ciphertext[i]);
            }

            // The tag is recomputed over the decrypted price and then the iv, the same order
            // buildEncryptedPrice uses, so changing one order alone makes every comparison fail.
            digest.reset();
            digest.init(integrityKey);
            digest.update(priceBytes);
            digest.update(ivBytes);
            byte[] integrityBytes = Arrays.copyOf(digest.doFinal(), TAG_LENGTH);

            byte[] tByte = Arrays.copyOfRange(ciphertext, PRICE_LENGTH, PRICE_LENGTH + TAG_LENGTH);

            // The price is returned only when the integrity tag matches
            boolean compare = MessageDigest.isEqual(tByte, integrityBytes);
            if (!compare) {
                return null;
            }
            return priceBytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String buildEncryptedPrice(SecretKey
                                                      encryptionKey, SecretKey integrityKey, String price, String impressionId) {
        try {
            byte[] ivBytes = impressionId.getBytes();

            Mac digest = Mac.getInstance("HmacSHA1");
            digest.reset();
            digest.init(encryptionKey);
            digest.update(ivBytes);
            byte[] encrBytes = Arrays.copyOf(digest.doFinal(), SHA1_LENGTH);
            String p = "";
            // Normalizes the price to exactly 8 characters: "123456789" becomes "12345678", and
            // "125" is left-padded with zeros to "00000125".
            if (price.length() >= PRICE_LENGTH) {
                p = price.substring(0, PRICE_LENGTH);
            } else {
                for (int i = 0; i < PRICE_LENGTH - price.length(); i++) {
                    p += "0";
                }
                p += price;
            }
            byte[] priceBytes = p.getBytes();

            byte[] encryptedPriceBytes = new byte[PRICE_LENGTH];

            for (int i = 0; i < PRICE_LENGTH; i++) {
                encryptedPriceBytes[i] = (byte) (encrBytes[i] ^ priceBytes[i]);
            }
            byte[] contentForMAC = new byte[PRICE_LENGTH + ivBytes.length];

            System.arraycopy(priceBytes, 0, contentForMAC, 0, PRICE_LENGTH);
            System.arraycopy(ivBytes, 0, contentForMAC, PRICE_LENGTH, ivBytes.length);
            digest.reset();
            digest.init(integrityKey);
            digest.update(contentForMAC);
            byte[] integrityBytes = Arrays.copyOf(digest.doFinal(), TAG_LENGTH);
            // For a 16-byte impression id the packed result is 8 + 4 + 16 = 28 bytes, which Base64
            // turns into 40 characters ending in two '=' that toWebSafeBase64 strips, leaving 38.
            byte[] finalBytes = new byte[PRICE_LENGTH + TAG_LENGTH + ivBytes.length];
            System.arraycopy(encryptedPriceBytes, 0, finalBytes, 0, PRICE_LENGTH);
            System.arraycopy(integrityBytes, 0, finalBytes, PRICE_LENGTH, TAG_LENGTH);
            System.arraycopy(ivBytes, 0, finalBytes, PRICE_LENGTH + TAG_LENGTH, ivBytes.length);
            return toWebSafeBase64(new String(Base64.encode(finalBytes, Base64.URL_SAFE | Base64.NO_WRAP), "US-ASCII"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encryptPrice(String price) {
        SecretKey encKey = new SecretKeySpec(encryptionKey.getBytes(), "HmacSHA1");
        SecretKey intKey = new SecretKeySpec(integrityKey.getBytes(), "HmacSHA1");
        return buildEncryptedPrice(encKey, intKey, price, impressionId);
    }

    public static String toStandardBase64(String webSafe) {
        String suffix = "";
        // Restores stripped padding: a length of 38 leaves remainder 2 and gets "==", remainder 3
        // gets "=", and 0 or 1 get none.
        if (webSafe.length() % 4 == 2) {
            suffix = "==";
        } else if (webSafe.length() % 4 == 3) {
            suffix = "=";
        }
        return webSafe.replace('-', '+').replace('_', '/') + suffix;
    }

    public static String toWebSafeBase64(String webSafe) {
        // Takes standard or URL-safe Base64, maps + and / to - and _, and drops every '='.
        return (webSafe.replace('+', '-').replace('/', '_').replace("==", "")).replace("=", "");
    }
}
