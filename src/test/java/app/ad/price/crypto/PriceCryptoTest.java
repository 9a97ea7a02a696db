package app.ad.price.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The win price sent back to an ad exchange is encrypted with the exchange's key; each case
 * decrypts what PriceCrypto produced with the JDK and checks the price comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class PriceCryptoTest {

    private static final String KEY = "0123456789abcdef";

    private static String decrypt(String transformation, byte[] data, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        SecretKeySpec key = new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES");
        if (iv == null) {
            cipher.init(Cipher.DECRYPT_MODE, key);
        } else {
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(iv));
        }
        return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
    }

    private static byte[] fromHex(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return out;
    }

    @Test
    public void cbcHexUsesTheKeyAsIvAndLowerCaseHex() throws Exception {
        String hex = PriceCrypto.encryptPriceAesHex("1234", KEY);
        assertEquals(hex.toLowerCase(), hex);
        assertEquals(32, hex.length());
        assertEquals("1234", decrypt("AES/CBC/PKCS5Padding", fromHex(hex), KEY.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void cbcHexRefusesKeysThatAreNot16Long() {
        // a key of another length gives no cipher text, and a missing key or price gives ""
        assertEquals("", PriceCrypto.encryptPriceAesHex("1234", "short"));
        assertEquals("", PriceCrypto.encryptPriceAesHex("1234", null));
        assertEquals("", PriceCrypto.encryptPriceAesHex(null, KEY));
    }

    @Test
    public void ecbBase64AndHexDecryptToThePrice() throws Exception {
        String b64 = PriceCrypto.encryptAesBase64("88", KEY);
        assertEquals("88", decrypt("AES/ECB/PKCS5Padding", Base64.decode(b64, Base64.URL_SAFE), null));

        String hex = PriceCrypto.encryptAesHex("88", KEY);
        assertEquals("88", decrypt("AES/ECB/PKCS5Padding", fromHex(hex), null));
    }

    @Test
    public void ecbFailsToZeroOnABadKey() {
        assertEquals("0", PriceCrypto.encryptAesBase64("88", "short"));
        assertEquals("0", PriceCrypto.encryptAesHex("88", "short"));
    }

    @Test
    public void rc4Base64IsTheRc4StreamWithoutLineBreaks() throws Exception {
        String b64 = PriceCrypto.encryptRc4Base64("100000", KEY);
        assertEquals(-1, b64.indexOf('\n'));
        Cipher rc4 = Cipher.getInstance("ARCFOUR");
        rc4.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "ARCFOUR"));
        byte[] plain = rc4.doFinal(Base64.decode(b64, Base64.URL_SAFE));
        assertArrayEquals("100000".getBytes(StandardCharsets.UTF_8), plain);
        assertEquals("0", PriceCrypto.encryptRc4Base64("100000", ""));
    }
}
