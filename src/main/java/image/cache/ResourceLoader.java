package image.cache;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.ad.core.AppContext;

/**
 * Reads a resource's bytes: a file at that path, else the app's asset of that name; empty when
 * neither can be read.
 */
public class ResourceLoader {

    public byte[] load(String name) {
        if (name == null) {
            return new byte[0];
        }
        try {
            File file = new File(name);
            if (file.isFile()) {
                try (InputStream in = new FileInputStream(file)) {
                    return readAll(in);
                }
            }
            Context context = AppContext.getContext();
            if (context != null) {
                try (InputStream in = context.getAssets().open(name)) {
                    return readAll(in);
                }
            }
        } catch (IOException e) {
            // not readable: no bytes
        }
        return new byte[0];
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
