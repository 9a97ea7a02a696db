package app.reader.constants.report;

import app.reader.main.util.config.ExposeTracker;

/**
 * What was shown and clicked in this launch, sent with requests that recommend books.
 */
public final class ReportData {
    public static final ReportData INSTANCE = new ReportData();

    private ReportData() {
    }

    public String build() {
        return ExposeTracker.INSTANCE.getData();
    }
}
