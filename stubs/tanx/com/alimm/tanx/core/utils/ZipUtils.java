// Stand-in for the Tanx (Alimama) ad SDK: zips the SDK's log folder
package com.alimm.tanx.core.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {
    private ZipUtils() {
    }

    /** Zips every file under folder into zipPath (entries relative to folder). */
    public static void zipFolder(File folder, String zipPath) throws IOException {
        File zip = new File(zipPath);
        if (zip.getParentFile() != null) {
            zip.getParentFile().mkdirs();
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            if (folder != null && folder.exists()) {
                add(out, folder, "");
            }
        }
    }

    private static void add(ZipOutputStream out, File file, String path) throws IOException {
        File[] children = file.listFiles();
        if (children == null) {
            out.putNextEntry(new ZipEntry(path.isEmpty() ? file.getName() : path));
            try (InputStream in = new FileInputStream(file)) {
                in.transferTo(out);
            }
            out.closeEntry();
            return;
        }
        for (File child : children) {
            add(out, child, path.isEmpty() ? child.getName() : path + "/" + child.getName());
        }
    }
}
