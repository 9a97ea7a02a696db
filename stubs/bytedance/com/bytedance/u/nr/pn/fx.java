// Stand-in for the Bytedance conversion/analytics/crash SDKs: stores a crash payload in the app's files under crash/, where the app's upload job takes it from to send it
package com.bytedance.u.nr.pn;

import android.content.Context;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class fx {
    private final Context context;

    public fx(Context context) {
        this.context = context;
    }

    /** Writes the payload to crash/<time>.json; returns the file, or null when there is none or writing failed. */
    public File qa(JSONObject payload) {
        if (payload == null || context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "crash");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, System.currentTimeMillis() + ".json");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(payload.toString().getBytes(StandardCharsets.UTF_8));
            return file;
        } catch (IOException e) {
            return null;
        }
    }
}
