/*
 * Offers two static helpers for reading device state: one reads an Android system property by
 * reflection, the other runs a command line through sh and returns its standard output. Both
 * swallow every failure and report it as null. A lazily built singleton is also kept, though
 * neither helper uses it.
 */
package com.adsdk.core;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * 执行 SHELL 命令的工具类.
 *
 */
public final class ShellUtil {

    /**
     * Singleton holder for ShellUtil.
     *
     */
    public static final class SingletonHolder {

        /**
         * Created when SingletonHolder is first loaded, which the JVM does once and thread-safely.
         */
        private static final ShellUtil INSTANCE = new ShellUtil();

        private SingletonHolder() {
        }

        /**
         * Get the singleton instance of ShellUtil.
         *
         * @return singleton instance
         */
        public static ShellUtil getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 私有构造器.
     */
    private ShellUtil() {
    }

    public static String getProperty(String propertyName) {
        // Calls android.os.SystemProperties.get(String) by reflection. Any failure, including the
        // class being absent, yields null.
        String property = null;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            Object obj = method.invoke(null, propertyName);

            if (obj != null) {
                property = (String) obj;
            }

        } catch (Throwable ignore) {
        }
        return property;
    }

    /**
     * @return The singleton instance.
     */
    private static ShellUtil getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * 读取输入流内容为字符串
     */
    private static String readStream(BufferedInputStream is) {
        // Reads in 512-byte chunks until end of stream, decoding each chunk with the platform
        // charset. An exception ends reading and returns what has been gathered so far.
        byte[] availale = new byte[512];
        int len = 0;
        StringBuilder sb = new StringBuilder();
        try {
            // Reading continues until the end of the stream.
            do {
                len = is.read(availale);
                if (len > 0) {
                    sb.append(new String(availale, 0, len));
                }
            } while (len != -1);

        } catch (Exception e) {
        }
        return sb.toString();
    }

    /**
     * 执行SHELL命令，失败时返回null
     */
    public static String execShell(String command) {
        Process process = null;
        String ret;
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        try {
            // The command is written to the shell's standard input followed by a newline, and
            // closing stdin lets sh exit after running it. Only stdout is read and the exit status
            // is ignored, so a failing command still returns its output, often an empty string;
            // null means an exception.
            process = Runtime.getRuntime().exec("sh");
            bos = new BufferedOutputStream(process.getOutputStream());
            bis = new BufferedInputStream(process.getInputStream());
            bos.write(command.getBytes());
            bos.write('\n');
            bos.flush();
            bos.close();

            // Reads stdout to the end before waiting for exit, so the pipe buffer never fills.
            ret = readStream(bis);
            process.waitFor();

        } catch (Exception e) {
            ret = null;
        } finally {
            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException e) {
                }
            }
            if (null != bis) {
                try {
                    bis.close();
                } catch (IOException e) {
                }
            }
            // destroy() runs in finally so the process is ended even when writing, reading or
            // waiting threw.
            if (null != process) {
                process.destroy();
            }
        }
        return ret;
    }
}
