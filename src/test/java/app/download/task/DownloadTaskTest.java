package app.download.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    @Test
    public void partlyDownloadedApkResumesFromItsLength() throws Exception {
        assertEquals("bytes=15000-", resumeHalfDownloadedApk(true));
    }

    @Test
    public void aServerThatIgnoresTheRangeGivesTheWholeApkFromItsStart() throws Exception {
        resumeHalfDownloadedApk(false);
    }

    /** Downloads an APK of which 15,000 bytes are already on disk; returns the Range asked for. */
    private String resumeHalfDownloadedApk(boolean serverHonoursRange) throws Exception {
        byte[] apk = new byte[40_000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) (i * 31);
        }
        AtomicReference<String> range = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            String asked = exchange.getRequestHeaders().getFirst("Range");
            range.set(asked);
            int from = asked == null || !serverHonoursRange ? 0 : Integer.parseInt(asked.replaceAll("\\D", ""));
            byte[] rest = Arrays.copyOfRange(apk, from, apk.length);
            exchange.sendResponseHeaders(from == 0 ? 200 : 206, rest.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(rest);
            }
        });
        server.start();
        try {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
            File partial = new File(DownloadTask.downloadDir, url.hashCode() + ".apk");
            partial.getParentFile().mkdirs();
            Files.write(partial.toPath(), Arrays.copyOf(apk, 15_000));

            CountDownLatch done = new CountDownLatch(1);
            AtomicReference<String> completedPath = new AtomicReference<>();
            new DownloadTask(url, "app", new DownloadTask.DownloadListener2() {
                public void onPaused(DownloadTask task, int progress) { }
                public void onProgress(DownloadTask task, int progress) { }
                public void onError(DownloadTask task) { done.countDown(); }
                public void onComplete(DownloadTask task, String dirPath) {
                    completedPath.set(dirPath);
                    done.countDown();
                }
                public void onStorageUnavailable(DownloadTask task) { done.countDown(); }
                public void onCancelled(DownloadTask task) { done.countDown(); }
            }, 0).start();

            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertEquals(partial.getAbsolutePath(), completedPath.get());
            assertArrayEquals(apk, Files.readAllBytes(partial.toPath()));
            return range.get();
        } finally {
            server.stop(0);
        }
    }
}
