package com.evveza.common.net;

import com.evveza.common.util.Util;

/**
 * Told when the network comes up (with its kind) or goes away.
 */
public interface NetChangeObserver {
    void onNetConnected(Util.Network.NetworkType networkType);

    void onNetDisconnected();
}
