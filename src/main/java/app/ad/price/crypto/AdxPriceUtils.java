/*
 * Prepares a bid settlement price. computeSecondPrice derives the price from the winning ecpm, the
 * runner-up price, a wind factor and the configured "qhapi" DSP percent. encryptPrice turns an
 * integer price into hex-encoded AES ciphertext under a 16-character key. The two static helpers
 * are independent and keep no state between calls.
 */
package app.ad.price.crypto;

import com.evveza.common.YYLog;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.ads.core.AdSdk;
import app.ads.sdk.core.config.AdConfig;

public class AdxPriceUtils {
    public static final String TAG = "CommonAdxPriceUtils";

    public static final String DEFAULT_KEY = "YOUR_16_CHAR_KEY";

    public static String encryptPrice(int price, String secretKey) {
        String message = "encrypt price: " + price + " secretKey：" + secretKey;
        if (null == secretKey) {
            YYLog.logD(TAG, "加密key为空 price: " + price);
            return null;
        }
        // Only keys of exactly 16 characters are accepted, and null or any other length returns
        // null. A 16-character key with non-ASCII text encodes to more than 16 bytes and is
        // rejected by init; that exception is caught and null is returned.
        if (secretKey.length() != 16) {
            YYLog.logD(TAG, "Key长度不是16位 secretKey length:" + secretKey.length());
            return null;
        }
        try {
            byte[] raw = secretKey.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec secretKeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            // The price is encrypted as its decimal text. For example, 250 becomes the three bytes
            // of "250", padded to one 16-byte block, giving 32 hex characters.
            byte[] encrypted = cipher.doFinal(String.valueOf(price).getBytes(StandardCharsets.UTF_8));
            return toHex(encrypted);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * A configured 0 is read as unset and becomes 1, so computeSecondPrice then counts the whole
     * ecpm margin.
     */
    private static float getQhapiRatio() {
        float percent = AdConfig.getDspPercent("qhapi");
        if (0f == percent) {
            percent = 1f;
        }
        return percent;
    }

    public static int computeSecondPrice(int ecpm, int offerEcpm, int price, float windPercent) {
        int finalPrice;
        // With no runner-up price, ecpm is divided by windPercent and capped at the value 1000
        // would give. For example, ecpm 2000 and windPercent 0.85 yield (int)(1000/0.85) = 1176.
        if (price <= 0) {
            finalPrice = (int) (ecpm / windPercent);
            if (ecpm > 1000) {
                finalPrice = (int) (1000f / windPercent);
            }
            if (AdSdk.config.debug) {
                String message = "开始启航二价处理 启航报价：" + offerEcpm + " 启航真实价格: " + ecpm + " 排名第二价格: " + price + " windPercent：" + windPercent + " 排名第二的价格：" + price + " 结算价格：" + finalPrice;
            }
        } else {
            float ratio = getQhapiRatio();
            // The runner-up price is raised by ratio times the margin, divided by windPercent, and
            // capped at six times the runner-up price. For example, ecpm 1000, price 400, ratio
            // 0.5 and windPercent 0.85 give 700/0.85 = 823.
            float tmp = (ecpm - price) * ratio + price;
            float settlePrice = tmp / windPercent;
            if (settlePrice / price > 6F) {
                finalPrice = price * 6;
            } else {
                finalPrice = (int) settlePrice;
            }
            if (AdSdk.config.debug) {
                String message = "开始启航二价处理 启航报价：" + offerEcpm + " 启航真实价格: " + ecpm + " 排名第二价格: " + price + " 百分比：" + ratio + " windPercent：" + windPercent + " 排名第二的价格：" + price + " 结算价格：" + finalPrice;
            }
        }
        return finalPrice;
    }

    private static String toHex(byte[] buf) {
        StringBuilder sb = new StringBuilder();
        for (byte b : buf) {
            // Masking with 0xFF keeps negative bytes in 0 to 255. Single digits get a leading
            // zero, so each byte becomes two lowercase hex characters.
            String itemStr = Integer.toHexString(b & 0xFF);
            if (itemStr.length() == 1) {
                itemStr = "0" + itemStr;
            }
            sb.append(itemStr);
        }
        return sb.toString();
    }
}
