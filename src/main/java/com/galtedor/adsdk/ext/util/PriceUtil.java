package com.galtedor.adsdk.ext.util;

/** Price helpers of the ext loaders. */
public final class PriceUtil {

    private PriceUtil() {
    }

    /**
     * Parses a discount rate into a fraction 0..1: "0.2" and "20" (percent) and "20%" all give 0.2.
     * Empty text gives 0; text that is not a number throws NumberFormatException.
     */
    public static float parseRate(String rate) {
        if (rate == null) {
            return 0f;
        }
        String text = rate.trim();
        if (text.isEmpty()) {
            return 0f;
        }
        boolean percent = text.endsWith("%");
        if (percent) {
            text = text.substring(0, text.length() - 1).trim();
        }
        float value = Float.parseFloat(text);
        if (percent || value > 1f) {
            value = value / 100f;
        }
        return Math.max(value, 0f);
    }
}
