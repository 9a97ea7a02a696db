package com.adsdk.core;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder interface of the MSA id service.
 */
public interface MsaIdInterface {

    String DESCRIPTOR = "com.bun.lib.MsaIdInterface";

    String getOaid() throws RemoteException;

    /**
     * Calls the service over its binder.
     */
    class Proxy implements MsaIdInterface {
        private static final int TRANSACTION_GET_OAID = 3;
        private final IBinder remote;

        public Proxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public String getOaid() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                remote.transact(TRANSACTION_GET_OAID, data, reply, 0);
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
