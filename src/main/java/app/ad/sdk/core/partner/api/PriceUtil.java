package app.ad.sdk.core.partner.api;

import ad.request2.PriceCipher;

/**
 * Price helpers of the API partners' tracking urls.
 */
public final class PriceUtil {

    private PriceUtil() {
    }

    /**
     * The price encrypted for a win/impression url with the default partner keys and impression id
     * ({@link PriceCipher#encryptionKey}, {@link PriceCipher#integrityKey},
     * {@link PriceCipher#impressionId}); "" when it cannot be encrypted.
     */
    public static String encryptPriceWithDefaults(String price) {
        String encrypted = PriceCipher.encryptPrice(price == null ? "0" : price);
        return encrypted == null ? "" : encrypted;
    }
}
