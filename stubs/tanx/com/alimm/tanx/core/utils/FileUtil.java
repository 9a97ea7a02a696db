// Stand-in for the Tanx (Alimama) ad SDK: file helpers of the SDK's downloads and logs
package com.alimm.tanx.core.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public final class FileUtil {
    private FileUtil() {
    }

    /** The file dir/name, creating the dir and an empty file when missing. */
    public static File getAndCreateFile(String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, name);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            LogUtils.e("FileUtil", e);
        }
        return file;
    }

    /**
     * Writes the body to the file (appending after already downloaded bytes when resuming) and
     * reports the percentage written.
     */
    public static void writeFile(ResponseBody body, File file, long downloaded, boolean resume, WriteProgress progress) throws IOException {
        long total = body.contentLength() + (resume ? downloaded : 0);
        long written = resume ? downloaded : 0;
        int lastPercent = -1;
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file, resume)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                written += n;
                if (total > 0) {
                    int percent = (int) (written * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        progress.writeProgress(percent);
                    }
                }
            }
        } catch (IOException e) {
            progress.error(e);
            throw e;
        }
    }

    /** The digits of the file's name (without extension) as a number, e.g. 2024-01-31.txt gives 20240131; 0 when none. */
    public static long getFileName(File file) {
        if (file == null) {
            return 0;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String digits = (dot > 0 ? name.substring(0, dot) : name).replaceAll("\\D", "");
        if (digits.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(digits.length() > 18 ? digits.substring(0, 18) : digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public interface WriteProgress {
        void writeProgress(int progress);

        void error(Exception e);
    }
}
