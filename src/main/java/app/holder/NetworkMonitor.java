package app.holder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.evveza.common.util.Util;

/**
 * Follows the device's network type: updateNetworkInfo reads the current type into
 * newNetworkType, and notifyStateChanged tells the listeners the change from networkType to it.
 */
public final class NetworkMonitor {

    public interface Listener {
        void onNetworkChanged(Util.Network.NetworkType from, Util.Network.NetworkType to);
    }

    public volatile Util.Network.NetworkType networkType;
    public volatile Util.Network.NetworkType newNetworkType;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(Listener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Reads the current network type (null when there is no network). */
    public void updateNetworkInfo() {
        newNetworkType = Util.Network.isConnected() ? Util.Network.getNetworkType() : null;
    }

    public void notifyStateChanged() {
        for (Listener listener : listeners) {
            listener.onNetworkChanged(networkType, newNetworkType);
        }
    }
}
