package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import adstandin.PlainImage;

import static stubs.server.StubServer.map;

/**
 * Part of the app server's STAND-IN ({@link StubServer}): the ad servers the app posts to.
 * <ul>
 * <li>{@code POST /ptg/ad}: the PTG ad server (com.adsdk.core.AdRequester, the app's setting
 * "ptg.ad.server"): answers the JSON that com.torvalia.adsdk.lib.model.AdObject parses, with one
 * plain ad made from the request (the slot id in its title, a small PNG in the slot's colour as
 * its image, the request's size).</li>
 * <li>{@code POST /api/ad/report/{type}}: the ad reports (ad.report.AppMonitor: session, fill,
 * result, expose, click, ...): each record of the batch's "list" (or the body itself when it has
 * none) is kept, in order, per type; {@link StubServer#reports(String)} gives them.</li>
 * </ul>
 */
final class AdRoutes {

    static final String[] REPORT_TYPES = {"session", "fill", "result", "expose", "click", "clickShow",
            "material", "pool", "poolShow", "showed"};
    /** The price of every PTG ad (there is no auction), as the SDK stand-ins bid. */
    static final int PTG_PRICE = 100;

    private final Map<String, List<JsonObject>> reports = new HashMap<>();
    private int ptgRequests;

    void register(Map<String, StubServer.Route> routes) {
        routes.put("/ptg/ad", this::ptgAd);
        for (String type : REPORT_TYPES) {
            routes.put("/api/ad/report/" + type, call -> report(type, call));
        }
    }

    private Object ptgAd(StubServer.Call call) {
        JsonObject request = JsonParser.parseString(call.body.isEmpty() ? "{}" : call.body).getAsJsonObject();
        String slot = string(request, "slot_id");
        if (slot.isEmpty()) {
            return new StubServer.Raw(200, "application/json", StubServer.GSON.toJson(map("code", 1, "msg", "slot_id is empty")));
        }
        int n = ++ptgRequests;
        Map<String, Object> ad = map("id", slot + "-" + n, "title", "Plain ad for slot " + slot,
                "desc", "A plain ad of the stand-in server", "source", "stand-in", "src", PlainImage.dataUrl(slot),
                "mime", "image/png", "style", "302", "action", 0, "button_text", "查看详情",
                "w", integer(request, "w"), "h", integer(request, "h"), "duration", 15, "price", PTG_PRICE);
        return new StubServer.Raw(200, "application/json", StubServer.GSON.toJson(
                map("code", 0, "msg", "ok", "request_id", "ptg-" + n, "ads", List.of(ad))));
    }

    private Object report(String type, StubServer.Call call) {
        JsonObject body = JsonParser.parseString(call.body.isEmpty() ? "{}" : call.body).getAsJsonObject();
        List<JsonObject> kept = reports.computeIfAbsent(type, t -> new ArrayList<>());
        if (body.has("list") && body.get("list").isJsonArray()) {
            for (JsonElement record : body.getAsJsonArray("list")) {
                kept.add(record.getAsJsonObject());
            }
        } else {
            kept.add(body);
        }
        return null;
    }

    List<JsonObject> reports(String type) {
        return new ArrayList<>(reports.getOrDefault(type, List.of()));
    }

    private static String string(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : "";
    }

    private static int integer(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsInt() : 0;
    }
}
