package com.evveza.api.partener.pdd.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ad.response.BidStrategy;
import app.ads.loader.AdRequest;

/** The PDD bid request as its source builds it from a slot and sends it (JSON). */
@RunWith(RobolectricTestRunner.class)
public class PDDApiRequestTest {

    private static AdRequest slot() {
        AdRequest slot = new AdRequest();
        slot.appId = "mrk_union_app";
        slot.placeId = "pdd-place-7";
        slot.bidFloor = 150;
        slot.width = 720;
        slot.height = 1280;
        return slot;
    }

    private static JsonObject send(AdRequest slot, int place) {
        BidStrategy strategy = new BidStrategy.BidStrategyBuilder().setPlace(place).build();
        PDDApiRequest request = new PDDApiRequest(slot, strategy);
        return new Gson().fromJson(new Gson().toJson(request), JsonObject.class);
    }

    @Test
    public void impressionCarriesTheSlotAndTheAppIdIsTheAdxId() {
        JsonObject json = send(slot(), 2);
        assertEquals("mrk_union_app", json.get("adx_id").getAsString());
        assertEquals(2, json.get("at").getAsInt());
        JsonArray imps = json.getAsJsonArray("imp");
        assertEquals(1, imps.size());
        JsonObject imp = imps.get(0).getAsJsonObject();
        assertEquals("pdd-place-7", imp.get("tagid").getAsString());
        assertEquals(150, imp.get("bidfloor").getAsInt());
        assertEquals(720, imp.get("w").getAsInt());
        assertEquals(1280, imp.get("h").getAsInt());
        assertEquals(2, imp.getAsJsonArray("content_type").size());
        assertNotNull(json.get("request_id"));
    }

    @Test
    public void splashPlaceAsksForTheSplashTemplatesOthersForTheSlotTemplates() {
        JsonArray splash = send(slot(), 1).getAsJsonArray("imp").get(0).getAsJsonObject().getAsJsonArray("templates");
        assertEquals(4, splash.size());
        assertEquals(PDDApiRequest.splashSize1500x1080, splash.get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(PDDApiRequest.splashSize1950x1080, splash.get(3).getAsJsonObject().get("id").getAsString());

        JsonArray feed = send(slot(), 4).getAsJsonArray("imp").get(0).getAsJsonObject().getAsJsonArray("templates");
        assertEquals(4, feed.size());
        assertEquals(PDDApiRequest.slotIdFirst, feed.get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(PDDApiRequest.slotIdFourth, feed.get(3).getAsJsonObject().get("id").getAsString());
    }
}
