package com.evveza.adreader.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evveza.adreader.AppStart;
import com.evveza.adreader.R;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.common.http.HttpEngine;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import app.db.entity.UserSession;
import app.reader.dialog.RaffleResultDialog;
import app.reader.dialog.UserRaffleDialog;

/**
 * The new user's raffle page, with a server that answers its config and a prize in the app's form:
 * the signed-in user draws, the board stops on the prize, and closing the prize closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserRaffleActivityTest {

    @Test
    public void closingThePrizeClosesThePage() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/raffle/", exchange -> {
            byte[] body = ("{\"code\": 0, \"msg\": \"ok\", \"data\": " + (exchange.getRequestURI().getPath().endsWith("/config")
                    ? "{\"status\": 1, \"times\": 1, \"prizes\": [\"10 coins\", \"20 coins\", \"50 coins\"]}"
                    : "{\"prize\": {\"name\": \"20 coins\", \"de\": \"20 coins are yours\"}, \"userState\": {\"cashAmount\": 0}}")
                    + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        ActionUrl.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
        UserSession.setUser("1", "", 1);
        ActivityController<NewUserRaffleActivity> page = Robolectric.buildActivity(NewUserRaffleActivity.class).setup();
        try {
            AppStart.waitFor("the raffle", () -> ShadowDialog.getLatestDialog() instanceof UserRaffleDialog);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_action).performClick(); // the user draws
            AppStart.waitFor("the prize's answer", () -> HttpEngine.getInstance().getClient().dispatcher().runningCallsCount() == 0);
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // the board stops on the prize
            assertTrue(ShadowDialog.getLatestDialog() instanceof RaffleResultDialog);
            assertFalse(page.get().isFinishing());

            ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick(); // the user closes the prize
            ShadowLooper.idleMainLooper();
            assertTrue("the page is closed", page.get().isFinishing());
        } finally {
            page.pause().stop().destroy();
            UserSession.setUser("", "", 0);
            ActionUrl.setBaseUrl(null);
            server.stop(0);
        }
    }
}
