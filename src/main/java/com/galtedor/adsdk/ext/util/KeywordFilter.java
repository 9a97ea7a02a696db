package com.galtedor.adsdk.ext.util;

/**
 * Blocks ads whose title or description holds one of the configured keywords. The keywords are
 * one string separated by commas (ASCII or full-width) or line breaks.
 */
public final class KeywordFilter {

    private KeywordFilter() {
    }

    public static boolean shouldFilter(String keywords, String title, String desc) {
        if (keywords == null || keywords.trim().isEmpty()) {
            return false;
        }
        for (String word : keywords.split("[,，\\n]")) {
            String w = word.trim();
            if (w.isEmpty()) {
                continue;
            }
            if ((title != null && title.contains(w)) || (desc != null && desc.contains(w))) {
                return true;
            }
        }
        return false;
    }
}
