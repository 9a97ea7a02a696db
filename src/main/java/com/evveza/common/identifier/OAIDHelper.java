package com.evveza.common.identifier;

import android.content.Context;

import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.common.YYUtils;
import com.evveza.common.database.DefaultKV;
import com.evveza.common.http.HttpEngine;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the device-id service's certificate: the server names the current certificate by code
 * and URL; a new code makes it fetched and kept, and its code and md5 go with later requests.
 */
public final class OAIDHelper {

    private static final String KEY_CODE = "oaid_cert_code";
    private static final String KEY_CERT = "oaid_cert";
    private static final OAIDHelper INSTANCE = new OAIDHelper();

    private OAIDHelper() {
    }

    public static OAIDHelper getInstance() {
        return INSTANCE;
    }

    private static DefaultKV kv() {
        return DefaultKV.getInstance(EvveZaApplication.getContext());
    }

    /** The code of the kept certificate (0 when none). */
    public int getCerCode() {
        return kv().getValue(KEY_CODE, 0);
    }

    /** The md5 of the kept certificate ("" when none). */
    public String getCerMd5() {
        String cert = kv().getValue(KEY_CERT, "");
        return cert.isEmpty() ? "" : YYUtils.md5(cert);
    }

    /** Fetches and keeps the certificate at url when its code differs from the kept one. */
    public void updateCer(Context context, int code, String url) {
        if (code == getCerCode() || url == null || url.isEmpty()) {
            return;
        }
        Request request = new Request.Builder().url(HttpEngine.resolve(url)).get().build();
        HttpEngine.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    if (r.isSuccessful() && r.body() != null) {
                        String cert = r.body().string();
                        DefaultKV kv = DefaultKV.getInstance(context);
                        kv.putValue(KEY_CERT, cert);
                        kv.putValue(KEY_CODE, code);
                    }
                }
            }
        });
    }
}
