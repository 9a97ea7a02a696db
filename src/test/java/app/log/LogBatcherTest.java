package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alimm.tanx.core.log.LogBean;
import com.alimm.tanx.core.log.LogItemBean;
import com.alimm.tanx.core.ut.core.thread.FileThreadPool;
import com.alimm.tanx.core.utils.FileUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LogBatcherTest {

    private LogStore store;

    @Before
    public void emptyLogDir() {
        store = LogStore.getInstance();
        FileUtils.delete(store.logDir);
        store.fileName = null;
    }

    private static LogBean oneEvent(int i) {
        List<LogItemBean> events = new ArrayList<>();
        events.add(new LogItemBean("show", "slot" + i, "event " + i));
        return new LogBean(events);
    }

    /** Waits until the file thread has done what was posted before. */
    private static void drainFileThread() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        FileThreadPool.post(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private List<String> writtenLines() throws Exception {
        if (store.fileName == null) {
            return Collections.emptyList();
        }
        File day = new File(store.logDir, store.fileName);
        return day.exists() ? Files.readAllLines(day.toPath(), StandardCharsets.UTF_8) : Collections.emptyList();
    }

    @Test
    public void eventsAreWrittenInBatchesOfThirty() throws Exception {
        LogBatcher batcher = new LogBatcher();
        for (int i = 0; i < 29; i++) {
            LogBatcher.flushEvents(batcher, true, oneEvent(i));
        }
        drainFileThread();
        assertEquals(29, batcher.pendingBean.events.size());
        assertTrue(writtenLines().isEmpty());

        LogBatcher.flushEvents(batcher, true, oneEvent(29));
        assertNull(batcher.pendingBean);
        drainFileThread();
        List<String> lines = writtenLines();
        assertEquals(1, lines.size());
        JSONObject batch = new JSONObject(lines.get(0));
        assertEquals(30, batch.getJSONArray("events").length());
        assertEquals("slot0", batch.getJSONArray("events").getJSONObject(0).getString("adSlotId"));
    }

    @Test
    public void flushWritesWhatIsPendingAndSkipsEmptyBeans() throws Exception {
        LogBatcher batcher = new LogBatcher();
        LogBatcher.flushEvents(batcher, true, new LogBean(new ArrayList<>()));
        assertNull(batcher.pendingBean);
        LogBatcher.flushEvents(batcher, true, oneEvent(1));
        LogBatcher.flushEvents(batcher, true, oneEvent(2));

        new LogFlushTask(batcher).run();
        assertNull(batcher.pendingBean);
        drainFileThread();
        List<String> lines = writtenLines();
        assertEquals(1, lines.size());
        assertEquals(2, new JSONObject(lines.get(0)).getJSONArray("events").length());
        assertTrue(store.fileName.matches("\\d{4}-\\d{2}-\\d{2}\\.txt"));
    }

    @Test
    public void logFilesSortNewestDayFirst() {
        List<File> files = new ArrayList<>(Arrays.asList(
                new File("2024-01-31.txt"), new File("2024-02-01.txt"), new File("2023-12-31.txt")));
        Collections.sort(files, new FileNameComparator());
        assertEquals("2024-02-01.txt", files.get(0).getName());
        assertEquals("2024-01-31.txt", files.get(1).getName());
        assertEquals("2023-12-31.txt", files.get(2).getName());
    }
}
