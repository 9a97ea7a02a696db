package com.evveza.common.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.evveza.common.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to connectivity changes once registered with a context and tells the registered
 * observers when the network comes up or goes away (not on repeats of the same state).
 */
public final class NetChangeReceiver extends BroadcastReceiver {

    private static final List<NetChangeObserver> OBSERVERS = new ArrayList<>();
    private static NetChangeReceiver receiver;
    private static Boolean lastConnected;

    public static synchronized void registerObserver(NetChangeObserver observer) {
        if (observer != null && !OBSERVERS.contains(observer)) {
            OBSERVERS.add(observer);
        }
    }

    public static synchronized void unregisterObserver(NetChangeObserver observer) {
        OBSERVERS.remove(observer);
    }

    public static synchronized void registerReceiver(Context context) {
        if (receiver == null && context != null) {
            receiver = new NetChangeReceiver();
            context.getApplicationContext().registerReceiver(receiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void unRegisterReceiver(Context context) {
        if (receiver != null && context != null) {
            try {
                context.getApplicationContext().unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // already unregistered
            }
            receiver = null;
            lastConnected = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = Util.Network.isConnected();
        List<NetChangeObserver> observers;
        synchronized (NetChangeReceiver.class) {
            if (lastConnected != null && lastConnected == connected) {
                return;
            }
            lastConnected = connected;
            observers = new ArrayList<>(OBSERVERS);
        }
        for (NetChangeObserver o : observers) {
            if (connected) {
                o.onNetConnected(Util.Network.getNetworkType());
            } else {
                o.onNetDisconnected();
            }
        }
    }
}
