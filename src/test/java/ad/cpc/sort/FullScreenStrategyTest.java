package ad.cpc.sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ad.strategy.AdStrategyConfig;

/** The reader's full-screen touch config (readInit's touchCfg) as the strategy applies it. */
@RunWith(RobolectricTestRunner.class)
public class FullScreenStrategyTest {

    @After
    public void forgetTheConfig() {
        FullScreenStrategy strategy = FullScreenStrategy.getInstance();
        strategy.setConfig(null);
        strategy.cpConfigs.clear();
        strategy.ecpmIntervals.clear();
    }

    /** The time-range list is optional: a config without it is applied like any other. */
    @Test
    public void aConfigWithoutTimeRangesIsApplied() {
        AdStrategyConfig config = new Gson().fromJson("{id: 7, fullScreenInterval: 2,"
                + " cpList: [{cpId: 'toutiao', ecpm: 300, itemList: [{remedyTime: 3}]}]}", AdStrategyConfig.class);

        FullScreenStrategy.getInstance().setConfig(config);

        assertTrue(FullScreenStrategy.getInstance().cpConfigs.containsKey("toutiao"));
        assertEquals(180, config.cpList.get(0).itemList.get(0).remedyTime);
    }
}
