package app.duration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.cache.KvStore;
import app.conf.ReadTimeUtil;
import app.reader.core.read.page.ReadTimer;

/**
 * Today's reading time: the seconds the ReadTimer counts, added up per day and kept in the
 * key-value table "read_duration". Each change also goes to the daily read-time record that
 * ReadTimeUtil checks.
 */
public class ReadDurationManager {
    private static final String TABLE = "read_duration";
    private static final ReadDurationManager INSTANCE = new ReadDurationManager();

    public static ReadDurationManager getInstance() {
        return INSTANCE;
    }

    public ReadTimer getTimer() {
        return ReadTimer.getInstance();
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    public synchronized void addReadSeconds(int seconds) {
        if (seconds <= 0) {
            return;
        }
        String day = today();
        int total = getTodayReadSeconds() + seconds;
        KvStore.INSTANCE.put(TABLE, "day", day);
        KvStore.INSTANCE.put(TABLE, "seconds", total);
        try {
            ReadTimeUtil.saveTodayReadTime(total);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /** Seconds read today; a new day starts from 0. */
    public synchronized int getTodayReadSeconds() {
        if (!today().equals(KvStore.INSTANCE.get(TABLE, "day", ""))) {
            return 0;
        }
        return KvStore.INSTANCE.get(TABLE, "seconds", 0);
    }
}
