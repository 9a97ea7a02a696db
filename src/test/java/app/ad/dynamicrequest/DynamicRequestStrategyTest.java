package app.ad.dynamicrequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import ad.config.AdSlotConfig;
import ad.content.item.AdContentItem;
import ad.manager.AdManager;
import app.ad.config.bean.DynamicReqCfg;
import app.ad.userlevel.FailTimeController;
import app.ad.userlevel.UserValueManager;
import app.ads.pool.OptimizedAdPool;

/**
 * The reader pool's (site 666) dynamic levels of one network, when every slot of the user's last
 * level is locked by its failures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DynamicRequestStrategyTest {

    @Before
    public void setUp() {
        DynamicReqCfg config = new DynamicReqCfg();
        config.cpList = List.of("dyn");
        config.upStep = 1;
        config.downStep = 1;
        AdManager.getInstance().getRead().setConfig(config);
        UserValueManager.levelValues.put("dyn", 200);
    }

    /** A dynamic slot of the network "dyn" at its price. */
    private static AdSlotConfig slot(String placeId, int price) {
        AdSlotConfig config = new AdSlotConfig();
        config.cp = "dyn";
        config.placeId = placeId;
        config.priority = config.fixedType;
        config.ecpmLevel = price;
        config.cpWeight = 100;
        return config;
    }

    /** The user's level (price 200), locked after one failure. */
    private static AdSlotConfig lockedSlot(String placeId) {
        AdSlotConfig config = slot(placeId, 200);
        config.noReqTimes = 1;
        config.noReqInterval = 5;
        FailTimeController.recordAdFailure(new AdContentItem(config), 0, "no ad", 666);
        return config;
    }

    @Test
    public void theLockedUserLevelIsSkippedAndTheLevelsAroundItAreHandedOut() {
        OptimizedAdPool pool = new OptimizedAdPool(666, List.of(slot("dyn-300", 300), lockedSlot("dyn-200"), slot("dyn-100", 100)), null);

        assertEquals("dyn-300", pool.fetchAds(666, 0).get(0).adContent.placeId);
        assertEquals("dyn-100", pool.fetchAds(666, 0).get(0).adContent.placeId);
        assertTrue(pool.getFinished());
    }

    @Test
    public void aLockedUserLevelThatIsTheOnlyLevelLeavesThePoolWithNothingToHandOut() {
        OptimizedAdPool pool = new OptimizedAdPool(666, List.of(lockedSlot("dyn-only")), null);

        assertTrue(pool.fetchAds(666, 0).isEmpty());
    }
}
