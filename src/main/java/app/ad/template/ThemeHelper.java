/*
 * Static helper that TemplateAd.applyTheme sends its theme value to, passing the ad view along.
 */
package app.ad.template;

public final class ThemeHelper {
    public static void applyTheme(TemplateAdView templateAdView, int theme) {
    }
}
