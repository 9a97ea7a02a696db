package ad.local.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evveza.common.YYUtils;
import com.evveza.common.database.YYKv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The counts the ad caps rest on: a daily count ("<date>_<count>", the pop-ups' and the welfare
 * insert ad's caps) holds for its own day only, and the valid-request count of a slot (the filter
 * chain's reqTimes cap) lasts 24 hours from the request that opened its window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdLocalStoreTest {

    private static final String KV = AdLocalStore.AdPrefKeys.KV_ID;

    private static String yesterday() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() - 24L * 60 * 60 * 1000));
    }

    @Test
    public void aDailyCountHoldsForItsOwnDayOnly() {
        AdLocalStore.putDailyCountWithKey("key_exit_app_pop_exposed_count", 3);
        assertEquals(3, AdLocalStore.getDailyCount("key_exit_app_pop_exposed_count"));

        YYKv.putStringValueWithID(KV, "key_exit_app_pop_exposed_count", yesterday() + "_3");
        assertEquals(0, AdLocalStore.getDailyCount("key_exit_app_pop_exposed_count"));

        // Yesterday's shows do not count against today's cap: the first show today is the first.
        YYKv.putStringValueWithID(KV, AdLocalStore.AdPrefKeys.WELFARE_INSERT_AD_SHOW_TIME, yesterday() + "_5");
        assertFalse(AdLocalStore.isWelfareInsertAdLimited(1));
        AdLocalStore.incrementWelfareInsertAdShowCount();
        assertTrue(AdLocalStore.isWelfareInsertAdLimited(1));
        assertFalse(AdLocalStore.isWelfareInsertAdLimited(2));
    }

    @Test
    public void theValidRequestCountLastsADayFromTheRequestThatOpenedIt() {
        String slot = "toutiao" + "app" + "window";
        AdLocalStore.incrementNValidRecord(slot, 0);
        AdLocalStore.incrementNValidRecord(slot, AdLocalStore.getNValidCount(slot));
        assertEquals(2, AdLocalStore.getNValidCount(slot));

        long dayAgo = System.currentTimeMillis() / 1000 - 24 * 60 * 60;
        YYKv.encodeStringValueWithID(KV, "NValid_" + YYUtils.md5(slot),
                "{\"startTime\":" + dayAgo + ",\"reqTime\":2}");
        assertEquals(0, AdLocalStore.getNValidCount(slot));

        // The next valid request opens a new window.
        AdLocalStore.incrementNValidRecord(slot, AdLocalStore.getNValidCount(slot));
        assertEquals(1, AdLocalStore.getNValidCount(slot));
    }
}
