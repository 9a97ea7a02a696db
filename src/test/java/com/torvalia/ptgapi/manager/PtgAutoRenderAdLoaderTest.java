package com.torvalia.ptgapi.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;
import com.torvalia.adsdk.lib.PtgAdSdk;
import com.torvalia.adsdk.lib.PtgSDKConfig;
import com.torvalia.adsdk.lib.interf.PtgFeedAd;
import com.torvalia.adsdk.lib.model.AdError;
import com.torvalia.adsdk.lib.model.AdSlot;
import com.torvalia.adsdk.lib.provider.PtgAdNative;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class PtgAutoRenderAdLoaderTest {

    private HttpServer server;
    private final AtomicReference<String> requestBody = new AtomicReference<>();
    private volatile String answer;
    private PtgFeedAd loaded;
    private AdError error;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ptg/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/ptg/ad")) {
                requestBody.set(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] body = (path.equals("/ptg/ad") ? answer : "{\"code\":0}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        PtgAdSdk.init(app, new PtgSDKConfig.Builder().setMediaId("1001").setMediaSecret("secret")
                .setServerUrl("http://127.0.0.1:" + server.getAddress().getPort()).build());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void load(AdSlot slot) throws InterruptedException {
        new PtgAutoRenderAdLoader().loadAutoRenderAd(RuntimeEnvironment.getApplication(), slot, new PtgAdNative.FeedAdListener() {
            @Override
            public void onFeedAdLoad(PtgFeedAd ad) {
                loaded = ad;
            }

            @Override
            public void onError(AdError adError) {
                error = adError;
            }
        });
        for (int i = 0; i < 100 && loaded == null && error == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theSlotIsAskedForAndTheAnswerBecomesAFeedAd() throws Exception {
        answer = "{\"code\":0,\"request_id\":\"req-9\",\"ads\":[{\"id\":\"ad-1\",\"title\":\"Book sale\","
                + "\"desc\":\"All novels half price\",\"src\":\"http://img/a.jpg\",\"mime\":\"image/jpeg\","
                + "\"style\":\"302\",\"action\":1,\"source\":\"shop\",\"ext_urls\":[\"http://img/b.jpg\"]}]}";
        load(new AdSlot.Builder().setPtgSlotId("slot-7").setExpressViewAcceptedDpSize(320, 180).build());

        JSONObject request = new JSONObject(requestBody.get());
        assertEquals("slot-7", request.getString("slot_id"));
        assertEquals("1001", request.getString("media_id"));
        assertEquals(320, request.getInt("w"));
        assertEquals(180, request.getInt("h"));

        assertNull(error);
        assertNotNull(loaded);
        assertEquals("Book sale", loaded.getTitle());
        assertEquals("All novels half price", loaded.getDescription());
        assertEquals("shop", loaded.getSource());
        assertEquals(2, loaded.getImageList().size());
        assertEquals("http://img/a.jpg", loaded.getImageList().get(0).getImageUrl());
        assertEquals(2, loaded.getImageMode());
        assertEquals(4, loaded.getInteractionType());
        assertEquals("req-9", loaded.getAdId());
        assertEquals("ptgapi", loaded.getConsumer());
    }

    @Test
    public void anAnswerWithoutAdsIsAnError() throws Exception {
        answer = "{\"code\":0,\"request_id\":\"req-10\",\"ads\":[]}";
        load(new AdSlot.Builder().setPtgSlotId("slot-7").build());
        assertNull(loaded);
        assertEquals(10000, error.getErrorCode());

        error = null;
        answer = "{\"code\":3,\"msg\":\"unknown slot\"}";
        load(new AdSlot.Builder().setPtgSlotId("slot-8").build());
        assertNull(loaded);
        assertNotNull(error);
    }
}
