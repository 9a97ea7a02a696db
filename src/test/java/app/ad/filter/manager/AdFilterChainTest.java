package app.ad.filter.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import ad.config.AdSlotConfig;
import ad.content.item.AdContentItem;
import ad.request.AdRequest;
import app.ad.core.AdController;
import app.ad.core.AdData;
import app.ad.userlevel.FailTimeController;
import app.cache.AdCallbackTimeHelper;

/**
 * The filter chain's decisions for one ad network's slot (true = the request is skipped): the
 * origin rule, the daily cap of valid requests, the first round and the interval rounds, the
 * interval time since the last answer, and the lock after repeated failures.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdFilterChainTest {

    private final AdFilterChain chain = AdFilterChain.getInstance();

    /** A slot of its own (its counts are kept per network, app key and place id). */
    private static AdContentItem slot(String placeId) {
        AdSlotConfig config = new AdSlotConfig();
        config.cp = "toutiao";
        config.appKey = "app";
        config.placeId = placeId;
        return new AdContentItem(config);
    }

    /** The chain's answers to n requests of the slot from the banner (origin 5). */
    private List<Boolean> run(AdContentItem item, int n) {
        List<Boolean> skipped = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            skipped.add(chain.filter(item, 5));
        }
        return skipped;
    }

    @Test
    public void modeOneServesOnlyTheScreenAndModeTwoOnlyTheBanner() {
        AdContentItem modeOne = slot("origin-1");
        modeOne.adContent.mode = 1;
        assertTrue(chain.filter(modeOne, 5));
        assertFalse(chain.filter(modeOne, 15));

        AdContentItem modeTwo = slot("origin-2");
        modeTwo.adContent.mode = 2;
        assertTrue(chain.filter(modeTwo, 15));
        assertFalse(chain.filter(modeTwo, 5));
    }

    @Test
    public void requestsStopOnceTheDailyCapOfValidOnesIsReached() {
        AdContentItem item = slot("cap");
        item.adContent.reqTimes = 2;
        assertEquals(List.of(false, false, true, true), run(item, 4));
    }

    @Test
    public void theFirstRoundWaitsThenEveryOtherRequestGoes() {
        AdContentItem item = slot("rounds");
        // Skipped until today's count reaches 2; after it, 1 skipped between two served.
        item.adContent.firstReqTimes = 2;
        item.adContent.reqIntervalRound = 1;
        assertEquals(List.of(true, true, false, true, false, true), run(item, 6));
    }

    @Test
    public void aSlotWaitsItsIntervalTimeAfterAnAnswer() {
        AdContentItem item = slot("interval");
        item.adContent.reqIntervalTime = 600;
        assertFalse(chain.filter(item, 5));

        AdRequest answered = new AdRequest();
        answered.adContentItem = item;
        AdCallbackTimeHelper.saveLoadTime(answered);
        assertTrue(chain.filter(item, 5));
    }

    @Test
    public void repeatedFailuresLockTheSlotForItsPauseThenItIsTriedAgain() {
        AdContentItem item = slot("failures");
        item.adContent.noReqTimes = 2;
        item.adContent.noReqInterval = 2;
        FailTimeController.recordAdFailure(item, 0, "no ad", 5);
        assertFalse("one failure is below the limit", chain.filter(item, 5));

        FailTimeController.recordAdFailure(item, 0, "no ad", 5);
        // Two requests are skipped, then the counts start over and the slot is asked again.
        assertEquals(List.of(true, true, false, false), run(item, 4));
    }

    @Test
    public void aGdtBiddingAdThatLoadsClearsTheBiddingFailuresBeforeIt() {
        AdContentItem item = slot("gdt-bidding");
        item.adContent.cp = "guangdiantong";
        item.adContent.priority = 1;
        item.adContent.gdtUnderPriceTimes = 2;
        item.adContent.noReqInterval = 2;
        FailTimeController.recordAdFailure(item, 0, "no ad", 5);
        FailTimeController.resetGdtBiddingFail(loaded(item), 5);
        FailTimeController.recordAdFailure(item, 0, "no ad", 5);
        assertFalse("one failure since the ad loaded is below the limit", chain.filter(item, 5));
    }

    /** An ad loaded for the slot, as the pools hand it on once it is taken in. */
    private static AdController loaded(AdContentItem item) {
        AdRequest request = new AdRequest();
        request.adContentItem = item;
        AdData data = (AdData) Proxy.newProxyInstance(AdData.class.getClassLoader(), new Class<?>[]{AdData.class},
                (proxy, method, args) -> method.getName().equals("getAdSlot") ? request
                        : method.getName().equals("getSlotId") ? item.adContent.placeId : null);
        return (AdController) Proxy.newProxyInstance(AdController.class.getClassLoader(),
                new Class<?>[]{AdController.class}, (proxy, method, args) -> data);
    }
}
