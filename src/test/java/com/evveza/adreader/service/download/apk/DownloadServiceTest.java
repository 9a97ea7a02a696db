package com.evveza.adreader.service.download.apk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.evveza.adreader.AppStart;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.download.task.DownloadTask;
import app.reader.constants.JsonUtils;

/**
 * An APK download paused from its notification is saved; the next start of the app (MainActivity)
 * starts the download service again, which restores the task, and the download goes on from it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    /** The intent the download service was started with last (other services skipped). */
    private static Intent started(Application app) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && !DownloadService.class.getName().equals(intent.getComponent().getClassName()));
        assertTrue("the download service was not started", intent != null);
        return intent;
    }

    @Test
    public void pausedDownloadResumesFromItsSavedTaskOnTheNextStart() throws Exception {
        byte[] apk = new byte[60_000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        List<String> ranges = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch firstPartSent = new CountDownLatch(1);
        CountDownLatch paused = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.apk", exchange -> {
            String asked = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(asked);
            int from = Integer.parseInt(asked.replaceAll("\\D", ""));
            exchange.sendResponseHeaders(from == 0 ? 200 : 206, apk.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                if (from == 0) {
                    // the first 20 kB, the rest once the user paused
                    out.write(apk, 0, 20_000);
                    out.flush();
                    firstPartSent.countDown();
                    paused.await(10, TimeUnit.SECONDS);
                    from = 20_000;
                }
                out.write(apk, from, apk.length - from);
            } catch (IOException | InterruptedException e) {
                // the app stopped reading
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
        File apkFile = new File(DownloadTask.downloadDir, url.hashCode() + ".apk");
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            DownloadService.startDownload(app, url, "Game");
            ServiceController<DownloadService> first = Robolectric.buildService(DownloadService.class, started(app)).create().startCommand(0, 1);
            assertTrue(firstPartSent.await(10, TimeUnit.SECONDS));
            AppStart.waitFor("the first part on disk", () -> apkFile.length() == 20_000);
            // the user taps the download's notification: it pauses
            NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            shadowOf(notifications).getNotification(url.hashCode()).contentIntent.send();
            ShadowLooper.idleMainLooper();
            paused.countDown();
            AppStart.waitFor("the paused task saved", () -> JsonUtils.getString("DownloadApkServiceData", "").contains("\"paused\":true"));
            first.destroy();
            long partLength = apkFile.length();

            // the next start: the main screen starts the service, which has the saved task
            AppStart.start(false);
            ServiceController<DownloadService> next = Robolectric.buildService(DownloadService.class, started(app)).create().startCommand(0, 1);
            // the user starts the same download again
            List<Float> heard = Collections.synchronizedList(new ArrayList<>());
            DownloadService.startDownloadWithListener(app, url, "Game", (u, progress) -> heard.add(progress));
            next.withIntent(started(app)).startCommand(0, 2);
            AppStart.waitFor("the whole APK", () -> apkFile.length() == apk.length);

            assertEquals(Arrays.asList("bytes=0-", "bytes=" + partLength + "-"), ranges);
            assertTrue("resumed at " + heard, heard.get(0) > 0);
            assertArrayEquals(apk, Files.readAllBytes(apkFile.toPath()));
        } finally {
            server.stop(0);
            JsonUtils.putString("DownloadApkServiceData", "");
            DownloadService.setProgressListener(null);
            AppStart.close();
        }
    }
}
