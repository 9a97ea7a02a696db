package ad.request2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class PriceCipherTest {

    private static final SecretKey ENC = new SecretKeySpec("enc-key-0123456789".getBytes(), "HmacSHA1");
    private static final SecretKey INT = new SecretKeySpec("int-key-9876543210".getBytes(), "HmacSHA1");

    private static byte[] decode(String webSafe) {
        return Base64.decode(PriceCipher.toStandardBase64(webSafe), Base64.DEFAULT);
    }

    @Test
    public void encryptedPriceDecryptsToThePaddedPrice() {
        String cipher = PriceCipher.buildEncryptedPrice(ENC, INT, "1250", "imp-42");

        byte[] price = PriceCipher.decryptPrice(decode(cipher), ENC, INT);

        assertEquals("00001250", new String(price, StandardCharsets.UTF_8));
    }

    @Test
    public void tamperedPriceOrWrongKeyIsRejected() {
        byte[] bytes = decode(PriceCipher.buildEncryptedPrice(ENC, INT, "1250", "imp-42"));
        byte[] tampered = bytes.clone();
        tampered[0] ^= 1;

        assertNull(PriceCipher.decryptPrice(tampered, ENC, INT));
        assertNull(PriceCipher.decryptPrice(bytes, ENC, new SecretKeySpec("other".getBytes(), "HmacSHA1")));
    }
}
