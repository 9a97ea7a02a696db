/*
 * Fetches an OAID string from an external identifier service app. isSupported only checks that the
 * app's package is installed. loadOaidAsync stores the callback, starts one service of that app
 * with this app's package name, then binds to a second service. The value arrives later through
 * serviceConnection, which reads it with MsaIdInterface.Proxy, hands it to listener and unbinds.
 * mContext and listener are shared between the request and that connection, so listener must be
 * set before the bind completes.
 */
package com.adsdk.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

/**
 * OAID 客户端实现
 * <p>
 * 通过 MSA 安全服务获取设备唯一标识 OAID。
 */
public final class MsaOaidClient implements IdProvider {

    /**
     * Used for package lookups, starting and binding. When null, isSupported returns false and the
     * other methods catch and print the resulting exceptions.
     */
    public Context mContext;
    public IdCallback listener;
    /**
     * Read by startServiceForPackage and checkMsaInstalled; isSupported and the bind intent name
     * the package literally, so changing this field alone does not redirect them.
     */
    public String msaPackage = "com.mdid.msa";

    private MsaOaidClient(Context context) {
        mContext = context;
    }

    @Override
    public boolean isSupported() {
        if (mContext == null) {
            return false;
        }
        try {
            PackageManager pm = mContext.getPackageManager();
            // getPackageInfo throws NameNotFoundException when the package is absent, which the
            // catch turns into false.
            PackageInfo pi = pm.getPackageInfo("com.mdid.msa", 0);
            return pi != null;
        } catch (Exception e) {
            return false;
        }
    }

    private void startServiceForPackage(String packageName) {
        try {
            checkMsaInstalled();
            Intent intent = new Intent();
            intent.setClassName(msaPackage, "com.mdid.msa.service.MsaKlService");
            intent.setAction("com.bun.msa.action.start.service");
            intent.putExtra("com.bun.msa.param.pkgname", packageName);
            try {
                intent.putExtra("com.bun.msa.param.runinset", true);
                // Start failures are printed and swallowed here and in the outer catch, so
                // loadOaidAsync still goes on to bind.
                mContext.startService(intent);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private int checkMsaInstalled() {
        // Returns 1 when the package lookup succeeds and 0 when it throws.
        int result = 0;
        try {
            PackageManager pm = mContext.getPackageManager();
            pm.getPackageInfo(msaPackage, 0);
            result = 1;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The result arrives only through serviceConnection and then listener; a non-null idCallback
     * argument is stored as listener.
     */
    @Override
    public void loadOaidAsync(IdCallback idCallback) {
        // A null argument keeps any listener set earlier, so a later call with null still reports
        // to the previous callback.
        if (idCallback != null) {
            listener = idCallback;
        }
        try {
            PackageManager pm = mContext.getPackageManager();
            pm.getPackageInfo(msaPackage, 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        try {
            String pkgName = mContext.getPackageName();
            startServiceForPackage(pkgName);
            Intent intent = new Intent();
            intent.setClassName("com.mdid.msa", "com.mdid.msa.service.MsaIdService");
            intent.setAction("com.bun.msa.action.bindto.service");
            intent.putExtra("com.bun.msa.param.pkgname", pkgName);

            // BIND_AUTO_CREATE lets the system create the service if needed; the ID then arrives
            // only via serviceConnection.
            mContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // If reading over the binder throws, the listener is not called for this
                // connection.
                String oaid = new MsaIdInterface.Proxy(service).getOaid();
                if (listener != null) {
                    listener.onIdResult(oaid);
                }
                // The connection is released right after the single read.
                mContext.unbindService(serviceConnection);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            try {
                if (listener != null) {
                    // An empty string marks a lost connection rather than an ID, so receivers must
                    // treat "" as no value.
                    listener.onIdResult("");
                }
                mContext.unbindService(serviceConnection);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    };
}
