package app.crash.report;

import com.evveza.adreader.AppStart;
import com.evveza.adreader.service.api.action.ActionUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/**
 * An uncaught exception is stored as a crash report by the app's crash handler, and the next start
 * of the app (EvveZaApplication) sends it through the crash SDK to the app's server.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportUploadTest {

    @Test
    public void uncaughtExceptionReachesTheServerAfterTheNextStart() throws Exception {
        StubServer server = StubServer.start(0);
        ActionUrl.setBaseUrl(server.baseUrl());
        try {
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("chapter cache broken");
            }, "reader-worker");
            worker.start();
            worker.join();
            // the next start (Robolectric keeps one Application a test: it is created again)
            RuntimeEnvironment.getApplication().onCreate();
            AppStart.waitFor("the crash report at the server", () -> server.crashReports().stream()
                    .anyMatch(report -> report.contains("chapter cache broken") && report.contains("reader-worker")));
        } finally {
            ActionUrl.setBaseUrl(null);
            server.stop();
        }
    }
}
