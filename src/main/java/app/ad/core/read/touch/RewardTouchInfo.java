package app.ad.core.read.touch;

import java.util.HashMap;
import java.util.Map;

/**
 * Today's reward-ad touch counts per ad source (cp). Stored as JSON, so the field names are the
 * stored keys.
 */
public class RewardTouchInfo {
    public String date;
    public Map<String, Integer> counts = new HashMap<>();
}
