package com.evveza.adreader.ui.main.welfare.child.web;

import static com.evveza.adreader.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.evveza.ad.bean.sign.SignData;
import com.evveza.adreader.R;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.common.Result;
import com.evveza.common.http.base.ApiListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.base.service.ServiceLocator;
import app.conf.SignConfig;
import app.conf.SignUtil;
import app.db.entity.UserSession;
import app.welfare.tab.sign.SignRequests;
import app.welfare.tab.sign.SignViewContract;
import stubs.server.StubServer;

/**
 * The sign-in dialog (as the store and the reader show it with the server's sign data): it shows
 * today open; its button signs in through the app's server (the stand-in), and the dialog then
 * shows today signed.
 */
@RunWith(RobolectricTestRunner.class)
public class BookWelfareDialogTest {

    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        ActionUrl.setBaseUrl(server.baseUrl());
        // the stored sign days outlive an earlier test in this process
        ServiceLocator.INSTANCE.get(SignConfig.class).setUserSigns(new HashMap<>());
    }

    @After
    public void stopServer() {
        ActionUrl.setBaseUrl(null);
        server.stop();
    }

    private static void settle(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 50; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void signingInTheDialogTurnsTodayFromOpenToSigned() throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SignData[] data = new SignData[1];
        SignRequests.fetchSignConfig(new SignViewContract() {
            @Override
            public Context getContext() {
                return activity;
            }

            @Override
            public void getSignConfig(Result<SignData> callback) {
            }

            @Override
            public void postSign(String source, ApiListener listener) {
            }
        }, result -> data[0] = result);
        waitFor("the server's sign data", () -> data[0] != null); // the dialog is built from it

        BookWelfareDialog dialog = BookWelfareDialog.show(activity.getSupportFragmentManager(), data[0]);
        settle(500);
        View root = dialog.getDialog().getWindow().getDecorView();
        assertEquals("签到福利", text(root, R.id.text_title));
        assertEquals("今日可领", text(root, R.id.text_today_title));
        assertFalse(SignUtil.hasSignedToday(UserSession.getUserKey()));

        root.findViewById(R.id.button_get).performClick();
        waitFor("the server's sign-in", () -> {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            return "今日已领".equals(text(root, R.id.text_today_title));
        });

        assertTrue(SignUtil.hasSignedToday(UserSession.getUserKey()));
        assertEquals("签到成功", text(root, R.id.text_title));
        assertEquals("今日已领", text(root, R.id.text_today_title));
    }
}
