package ad.report2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.ad.config.bean.AaReportBean;

/**
 * The loss report a bidding ad sends when another ad wins: the winning price scaled by the
 * source's price factor, and the winner's details only as far as the source's config allows.
 */
@RunWith(RobolectricTestRunner.class)
public class BiddingManagerTest {

    private static AaReportBean config(String identify, int priceFactor, int samplingRatio, int isReturnInfo, int returnAdName) {
        AaReportBean bean = new AaReportBean();
        bean.identify = identify;
        bean.priceFactor = priceFactor;
        bean.samplingRatio = samplingRatio;
        bean.isReturnInfo = isReturnInfo;
        bean.returnAdName = returnAdName;
        return bean;
    }

    @After
    public void clearConfigs() {
        BiddingManager.setBiddingConfigs(null);
    }

    @Test
    public void sampledLossReportsTheScaledWinningPriceAndWinner() {
        BiddingManager.setBiddingConfigs(Collections.singletonList(config("guangdiantong", 85, 100, 1, 1)));

        BidReportBean bean = BiddingManager.buildReport(300, "guangdiantong", 1234, "toutiao", true,
                "title", "advertiser", "com.example.app");

        // 1234 * 85 / 100, integer division
        assertEquals(1048, bean.price);
        assertEquals(85, bean.priceFactor);
        assertEquals("toutiao", bean.winAd);
        assertEquals("title", bean.title);
        assertEquals("advertiser", bean.userName);
        assertEquals("com.example.app", bean.pkg);
        assertTrue(bean.bidding);
    }

    @Test
    public void configGatesWhatTheLossReportTells() {
        BiddingManager.setBiddingConfigs(Collections.singletonList(config("guangdiantong", 50, 100, 0, 0)));

        BidReportBean hidden = BiddingManager.buildReport(300, "guangdiantong", 1000, "toutiao", true,
                "title", "advertiser", "com.example.app");

        // The price is still scaled, but the winner's name and title are withheld.
        assertEquals(500, hidden.price);
        assertEquals("", hidden.winAd);
        assertNull(hidden.title);
        assertEquals("com.example.app", hidden.pkg);

        BidReportBean unsampled = BiddingManager.buildReport(300, "kuaishou", 1000, "toutiao", false,
                "title", "advertiser", "com.example.app");

        // A source without config is never sampled: the report keeps the ad's own bid only.
        assertEquals(300, unsampled.price);
        assertNull(unsampled.winAd);
        assertFalse(unsampled.bidding);
        assertEquals(1000, BiddingManager.computeWinPrice("kuaishou", 1000));
    }

    @Test
    public void laterConfigListReplacesTheEarlierOne() {
        BiddingManager.setBiddingConfigs(Collections.singletonList(config("guangdiantong", 85, 100, 1, 1)));
        BiddingManager.setBiddingConfigs(Collections.singletonList(config("baidu", 90, 0, 1, 1)));

        assertEquals(0, BiddingManager.getWinRatio("guangdiantong"));
        assertEquals(900, BiddingManager.computeWinPrice("baidu", 1000));
        // A sampling ratio of 0 never samples, so the winner stays out of the report.
        assertFalse(BiddingManager.shouldSample("baidu"));
    }
}
