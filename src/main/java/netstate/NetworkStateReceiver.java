/*
 * Forwards connectivity-change broadcasts to a shared NetworkMonitor: it refreshes the monitor,
 * then triggers a notification only when newNetworkType differs from the stored networkType, and
 * afterwards stores the new type.
 */
package netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.holder.NetworkMonitor;

import app.log3.AdLog;

public final class NetworkStateReceiver extends BroadcastReceiver {
  public final NetworkMonitor monitor;

  public NetworkStateReceiver(NetworkMonitor monitor) {
    this.monitor = monitor;
  }

  @Override public final void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (AdLog.enabled) {
      AdLog.logDebug("NetworkStateObserver", "onReceive: action = " + action);
    }
    // TextUtils.equals tolerates a null action, which simply yields false.
    if (TextUtils.equals(action, "android.net.conn.CONNECTIVITY_CHANGE")) {
      monitor.updateNetworkInfo();
      // Notify only when the network type actually changed
      if (monitor.networkType != monitor.newNetworkType) {
        monitor.notifyStateChanged();
        // Stored after notifying, so the next broadcast compares against this type.
        monitor.networkType = monitor.newNetworkType;
      }
    }
  }
}
