package app.welfare.tab.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evveza.ad.bean.sign.SignData;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.common.Result;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.conf.SignConfig;
import app.conf.SignUtil;
import app.db.entity.UserSession;
import stubs.server.StubServer;

/**
 * The sign-in day state of the welfare tab, as the app's server (the stand-in) tells it: before
 * signing, today is open (level 1, no prize had) and the user's sign record does not say signed;
 * after the sign request, today is signed, the day's prize is had, the record says signed today
 * at level 1, and a second sign-in the same day is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SignRequestsTest {

    private StubServer server;

    /** Asks as the welfare tab's model does. */
    private final SignViewContract model = new SignViewContract() {
        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public void getSignConfig(Result<SignData> callback) {
            SignRequests.fetchSignConfig(this, callback);
        }

        @Override
        public void postSign(String source, ApiListener listener) {
            SignRequests.postSign(this, source, listener);
        }
    };

    @Before
    public void startServer() {
        server = StubServer.start(0);
        ActionUrl.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        ActionUrl.setBaseUrl(null);
        server.stop();
    }

    private static void waitFor(boolean[] done) throws InterruptedException {
        for (int i = 0; i < 500 && !done[0]; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("the server answered", done[0]);
    }

    private SignData config() throws InterruptedException {
        boolean[] done = new boolean[1];
        List<SignData> out = new ArrayList<>();
        model.getSignConfig(data -> {
            out.add(data);
            done[0] = true;
        });
        waitFor(done);
        return out.get(0);
    }

    private int sign() throws InterruptedException {
        boolean[] done = new boolean[1];
        int[] code = new int[1];
        model.postSign("2001", new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                code[0] = response.getCode();
                done[0] = true;
            }

            @Override
            public void onFailure(int c, String msg) {
                code[0] = c;
                done[0] = true;
            }
        });
        waitFor(done);
        return code[0];
    }

    @Test
    public void todayTurnsFromOpenToSignedAndCannotBeSignedTwice() throws InterruptedException {
        String user = UserSession.getUserKey();

        SignData before = config();
        assertNotNull(before);
        assertEquals(0, before.getIsTodaySign());
        assertEquals(1, before.getLevelId());
        assertEquals(7, before.getPrizes().size());
        assertEquals(0, before.getPrizes().get(0).getStatus());
        assertFalse(SignUtil.hasSignedToday(user));

        assertEquals(0, sign());

        SignData after = config();
        assertEquals(1, after.getIsTodaySign());
        assertEquals(1, after.getLevelId());
        assertEquals(1, after.getPrizes().get(0).getStatus());
        assertEquals(0, after.getPrizes().get(1).getStatus());
        // The model keeps the day in the user's sign record.
        assertTrue(SignUtil.hasSignedToday(user));
        SignConfig.UserSign record = SignUtil.getUserSign(user);
        assertEquals(1, record.signLevel);

        // The same day again: the server refuses (already signed).
        assertEquals(115107, sign());
    }
}
