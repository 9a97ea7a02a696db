/*
 * Extends AdLoader with a ratio setter and a readiness check.
 */
package app.ads.loader;

public interface RatioAdLoader extends AdLoader {
    void setRatio(float ratio);
    boolean isReady();
}
