/*
 * Plain OaidInfo value that the vendor fetchers build only after checking that the id is
 * non-empty. Its public fields can still be changed afterwards.
 */
package app.oaid.info;

public class OaidResult implements OaidInfo {

    public String oaid;
    public boolean limitAdTrackingEnabled;

    public OaidResult(String oaid, boolean isLimitAdTrackingEnabled) {
        this.oaid = oaid;
        this.limitAdTrackingEnabled = isLimitAdTrackingEnabled;
    }

    @Override
    public String getOAID() {
        return oaid;
    }

    @Override
    public boolean isLimitAdTrackingEnabled() {
        return limitAdTrackingEnabled;
    }
}
