package app.crash.report.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.crash.report.AppInfoProvider;
import app.crash.report.CrashFilter;
import app.crash.report.SdkState;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

    private static final class Info implements AppInfoProvider {
        public String getFlavor() { return ""; }
        public String getNetworkType() { return "wifi"; }
        public List<String> getSplitNames() { return Collections.emptyList(); }
        public String getBrand() { return "test"; }
        public Map<String, Integer> getCounters() { return new HashMap<>(); }
        public Map<String, Object> getExtras() { return new HashMap<>(); }
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("aid", "1234");
            return params;
        }
    }

    /** Keeps every crash but IllegalStateException, while enabled. */
    private static final class DropIllegalState implements CrashFilter {
        boolean enabled = true;

        public boolean isEnabled() { return enabled; }

        public boolean handleCrash(Throwable ex, Thread thread) {
            return !(ex instanceof IllegalStateException);
        }
    }

    private CrashReporter reporter;

    @Before
    public void init() {
        SdkState.init(RuntimeEnvironment.getApplication(), new Info());
        reporter = SdkState.getReporter();
    }

    @Test
    public void filterDecidesWhichCrashesAreStored() throws Exception {
        DropIllegalState filter = new DropIllegalState();
        SdkState.getRegistry().setCrashFilter(filter);
        Thread thread = new Thread("reader-worker");

        File kept = reporter.onCrash(thread, new RuntimeException("boom"));
        assertNotNull(kept);
        JSONObject report = new JSONObject(new String(Files.readAllBytes(kept.toPath()), StandardCharsets.UTF_8));
        assertEquals("java.lang.RuntimeException", report.getString("exception"));
        assertEquals("reader-worker", report.getString("thread"));
        assertEquals("1234", report.getString("aid"));
        assertTrue(report.getString("stack").contains("boom"));

        assertNull(reporter.onCrash(thread, new IllegalStateException("dropped")));

        filter.enabled = false;
        assertNotNull(reporter.onCrash(thread, new IllegalStateException("kept when the filter is off")));
        SdkState.getRegistry().setCrashFilter(null);
        assertNotNull(reporter.onCrash(thread, new IllegalStateException("kept without a filter")));
    }
}
