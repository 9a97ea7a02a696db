/*
 * A Runnable posted on HandlerHolder's handler. It builds a payload with PayloadFactory, hands it
 * to fx.qa, and then schedules an upload job from UploadJobFactory.
 */
package app.crash.report;

import android.content.Context;

import com.bytedance.u.nr.pn.fx;

import app.crash.report.internal.HandlerHolder;
import app.crash.report.job.UploadJobFactory;
import app.crash.report.upload.ErrorLogger;
import app.crash.report.upload.PayloadFactory;

public final class ReportTask implements Runnable {
    private Context context;

    private ReportTask(Context context) {
        this.context = context;
    }

    public static void start(Context context) {
        scheduleDelayed(context, 0);
    }

    public static void scheduleDelayed(Context context, int delay) {
        try {
            // Posts only when the reporter's package equals this context's package. If the check
            // throws, for example before SdkState.init creates the reporter, the task is posted
            // anyway.
            if (!SdkState.getReporter().getPackage().equals(context.getPackageName())) {
                return;
            }
        } catch (Exception e) {
        }
        HandlerHolder.getHandler().postDelayed(new ReportTask(context), delay);
    }

    @Override
    public void run() {
        try {
            // Failures here are logged, and the upload job is scheduled on every path. If logging
            // itself throws, the job is scheduled before that error is rethrown.
            new fx(context).qa(PayloadFactory.createPayload(this.context));
        } catch (Throwable th) {
            try {
                ErrorLogger.log(th);
            } catch (Throwable th2) {
                UploadJobFactory.create(HandlerHolder.getHandler(), this.context).schedule();
                throw th2;
            }
        }
        UploadJobFactory.create(HandlerHolder.getHandler(), this.context).schedule();
    }
}
