package com.evveza.adreader.cash.fourteen;

import static com.evveza.adreader.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evveza.adreader.AppStart;
import com.evveza.adreader.bean.cash.NotifyEntity;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.reader.common.cache.CacheManager;
import app.reader.common.cash.api.CashBenefitApi;
import stubs.server.StubServer;

/**
 * The fourteen-day sign dialog's double reward, from the app's start: the server's act (its data
 * file's benefit act of type 5, served here without the new reader's sign-in, so it is offered from
 * the first day) carries its child, whose key the dialog offers for 看视频领双倍 until it is claimed.
 */
@RunWith(RobolectricTestRunner.class)
public class FourteenSignDialogTest {

    private StubServer server;

    /** The acts the app keeps for a while are forgotten, before and after: they are another server's. */
    @Before
    @After
    public void forgetTheActs() {
        CacheManager.remove("key_memory_newer_pop");
    }

    @After
    public void closeTheApp() {
        AppStart.close();
        ActionUrl.setBaseUrl(null);
        if (server != null) {
            server.stop();
        }
    }

    private static FourteenSignBean fetch() throws InterruptedException {
        FourteenSignBean[] bean = new FourteenSignBean[1];
        FourteenSignDialog.fetchSignBean("14", true).subscribe(value -> bean[0] = value).execute();
        waitFor("the sign dialog's data", () -> bean[0] != null);
        return bean[0];
    }

    @Test
    public void theDoubleRewardIsOfferedByItsServedKeyUntilClaimed() throws Exception {
        server = AppStart.serveData(data -> {
            JsonArray acts = new JsonArray();
            for (JsonElement act : data.getAsJsonArray("benefitActs")) {
                if (act.getAsJsonObject().get("taskType").getAsInt() != 4) {
                    acts.add(act);
                }
                if (act.getAsJsonObject().get("taskType").getAsInt() == 5) {
                    act.getAsJsonObject().add("children", JsonParser.parseString("[{id: 502, taskType: 16,"
                            + " key: 'sign14_double', title: 'Double sign-in coins', rewardType: 2, amounts: [10]}]"));
                }
            }
            data.add("benefitActs", acts);
        });
        AppStart.start(false);
        assertEquals("sign14_double", fetch().getRewardKey());

        NotifyEntity[] claimed = new NotifyEntity[1];
        CashBenefitApi.INSTANCE.fetchNotifyByKey("sign14_double", 0).subscribe(value -> claimed[0] = value).execute();
        waitFor("the double reward", () -> claimed[0] != null);
        Object[] acts = new Object[1];
        CashBenefitApi.INSTANCE.getBlockList(false).subscribe(value -> acts[0] = value).execute(); // the acts read again
        waitFor("the acts", () -> acts[0] != null);
        assertNull(fetch().getRewardKey()); // claimed: the dialog offers it no more
    }
}
