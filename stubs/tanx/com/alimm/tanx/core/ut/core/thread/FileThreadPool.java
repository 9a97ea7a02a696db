// Stand-in for the Tanx (Alimama) ad SDK: the single thread that does the SDK's file work
package com.alimm.tanx.core.ut.core.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FileThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "tanx-file");
        t.setDaemon(true);
        return t;
    });

    private FileThreadPool() {
    }

    public static void post(Runnable task) {
        EXECUTOR.execute(task);
    }
}
