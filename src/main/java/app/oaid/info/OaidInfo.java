/*
 * Read-only view of an advertising identifier and its limit-ad-tracking flag.
 */
package app.oaid.info;

public interface OaidInfo {

    /**
     * 获取oaid
     */
    String getOAID();

    /**
     * 是否限制广告跟踪
     */
    boolean isLimitAdTrackingEnabled();
}
