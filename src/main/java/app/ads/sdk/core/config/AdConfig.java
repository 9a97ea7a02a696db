package app.ads.sdk.core.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The bid percent of each ad source (cp), set from the server's second-order config or by a source
 * itself, and read when a bid or price is settled. A source with none gives 0, which the callers
 * take as "no percent".
 */
public class AdConfig {

    private static final Map<String, Float> percents = new ConcurrentHashMap<>();

    public static void addConfig(String cp, double percent) {
        if (cp != null) {
            percents.put(cp, (float) percent);
        }
    }

    public static void saveRatio(String cp, double ratio) {
        addConfig(cp, ratio);
    }

    private static float get(String cp) {
        Float percent = cp != null ? percents.get(cp) : null;
        return percent != null ? percent : 0f;
    }

    public static float getBidPercent(String cp) {
        return get(cp);
    }

    public static float getDspPercent(String cp) {
        return get(cp);
    }

    public static float getFloatConfig(String cp) {
        return get(cp);
    }

    public static float getSourceRatio(String cp) {
        return get(cp);
    }
}
