package app.crash.report.job;

import android.content.Context;
import android.os.Handler;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.crash.report.ReportSender;
import app.crash.report.upload.ErrorLogger;
import app.crash.report.upload.ReportUploader;

/**
 * The job that sends the stored crash reports (files under crash/) and deletes each one sent.
 */
public final class UploadJobFactory {

    public interface UploadJob {
        void schedule();
    }

    private UploadJobFactory() {
    }

    public static UploadJob create(Handler handler, Context context) {
        return () -> handler.post(() -> {
            File[] files = new File(context.getFilesDir(), "crash").listFiles();
            if (files == null) {
                return;
            }
            for (File file : files) {
                try {
                    String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
                    JSONObject report = new JSONObject(text);
                    ReportSender.getInstance().send(report);
                    if (ReportUploader.isSent(report.optString("report_id"))) {
                        file.delete();
                    }
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        });
    }
}
