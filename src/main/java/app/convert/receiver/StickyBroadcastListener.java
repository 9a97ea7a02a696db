/*
 * Listens for a broadcast whose action is derived from the app's package name and passes its data
 * extra to an IClickIdReceiver, tagged StickyBroadcast. It then unregisters itself. register and
 * unregister synchronize on the listener, so the receiver field is set and cleared under one lock.
 * A sticky broadcast sent before registration is delivered right after registerReceiver.
 */
package app.convert.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.ads.convert.IClickIdReceiver;
import com.bytedance.ads.convert.broadcast.common.EncryptionTools;

/**
 * 接收粘性广播数据
 */
public class StickyBroadcastListener {
  private static final String TAG = "Convert:StickyBroadcast";
  private final Context context;
  private final IClickIdReceiver clickIdReceiver;
  private StickyReceiver stickyReceiver;

  public StickyBroadcastListener(Context context, IClickIdReceiver receiver) {
    // The application context is stored so the receiver is not tied to a caller's Activity, and
    // the same context is used to both register and unregister.
    this.context = context.getApplicationContext();
    this.clickIdReceiver = receiver;
  }

  /**
   * 解绑
   */
  public void unregister() {
    synchronized (this) {
      if (stickyReceiver != null) {
        context.unregisterReceiver(stickyReceiver);
        stickyReceiver = null;
      }
    }
  }

  /**
   * 注册
   */
  public void register() {
    synchronized (this) {
      if (this.stickyReceiver == null) {
        try {
          stickyReceiver = new StickyReceiver();
          IntentFilter filter = new IntentFilter();
          // The action comes from EncryptionTools applied to the package name, so only broadcasts
          // built the same way for this package match the filter.
          filter.addAction(EncryptionTools.encryptionAction(context.getPackageName()));
          // Android 13 added the export flag. RECEIVER_EXPORTED lets broadcasts from other apps
          // reach this receiver, as the older overload did without a flag.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(stickyReceiver, filter, Context.RECEIVER_EXPORTED);
          } else {
            context.registerReceiver(stickyReceiver, filter);
          }
        } catch (Exception e) {
        }
      }
    }
  }

  /**
   * 粘性广播实现类
   */
  public class StickyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      String data = intent.getStringExtra("data");
      String logMessage = "onReceive: " + data;
      // Absent or empty data is ignored and the receiver stays registered, waiting for a later
      // broadcast.
      if (TextUtils.isEmpty(data)) {
        return;
      }
      clickIdReceiver.q0(IClickIdReceiver.ClickIdFrom.StickyBroadcast, data);
      // Unregistering after the first delivery means each registration yields at most one click
      // id; register must be called again to receive another.
      unregister();
    }
  }
}
