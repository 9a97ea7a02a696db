// Stand-in for the OPPO/OnePlus ROM's framework class android.app.OplusNotificationManager: this is no
// such ROM, so making one fails as on other phones, and the caller keeps no manager
package android.app;

public class OplusNotificationManager {
    public OplusNotificationManager() {
        throw new UnsupportedOperationException("no Oplus notification service on this device");
    }
}
