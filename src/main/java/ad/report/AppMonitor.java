package ad.report;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evveza.common.http.HttpEngine;

import java.io.IOException;
import java.util.List;

import ad.model.AdBase;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the ad report records (session, fill, result, expose, click, material, pool) to the ad
 * report server, one POST of JSON per batch: {"type", "transId", "list"}. The host goes through
 * HttpEngine.resolve, so the server base setting points it at the app's server. Reports are fire
 * and forget: a failed post is dropped.
 */
public class AppMonitor {

    public static final String REPORT_URL = "https://ads.bookapp.example/api/ad/report/";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final AppMonitor INSTANCE = new AppMonitor();

    private final Gson gson = new Gson();
    private String transId = "";
    /** Settlement prices of the ads shown since the main screen was created. */
    private long showedPrice;
    private int showedCount;

    public static AppMonitor getInstance() {
        return INSTANCE;
    }

    public void setTransId(String transId) {
        this.transId = transId == null ? "" : transId;
    }

    /** Adds a shown ad's settlement price to the session's totals. */
    public synchronized void markShowed(int settlementPrice) {
        showedPrice += settlementPrice;
        showedCount++;
    }

    /** A new session starts with the main screen. */
    public synchronized void onMainActivityCreated() {
        showedPrice = 0;
        showedCount = 0;
    }

    /** When the app leaves the screen, the session's shown count and price so far are reported. */
    public void onPaused() {
        JsonObject body = new JsonObject();
        synchronized (this) {
            if (showedCount == 0) {
                return;
            }
            body.addProperty("type", "showed");
            body.addProperty("transId", transId);
            body.addProperty("count", showedCount);
            body.addProperty("price", showedPrice);
        }
        post("showed", body.toString());
    }

    public void reportSession(List<AdBase> list) {
        send("session", list);
    }

    public void reportFill(List<AdBase> list) {
        send("fill", list);
    }

    public void reportResult(List<AdBase> list) {
        send("result", list);
    }

    public void reportExpose(List<AdBase> list) {
        send("expose", list);
    }

    public void reportClick(List<AdBase> list) {
        send("click", list);
    }

    public void reportClickShow(List<AdBase> list) {
        send("clickShow", list);
    }

    public void reportMaterial(List<AdBase> list) {
        send("material", list);
    }

    public void reportPool(List<AdBase> list) {
        send("pool", list);
    }

    public void reportPoolShow(List<AdBase> list) {
        send("poolShow", list);
    }

    /** The JSON body of one report batch. */
    public String buildBody(String type, List<AdBase> list) {
        JsonObject body = new JsonObject();
        body.addProperty("type", type);
        body.addProperty("transId", transId);
        body.add("list", gson.toJsonTree(list));
        return body.toString();
    }

    private void send(String type, List<AdBase> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        post(type, buildBody(type, list));
    }

    private void post(String type, String json) {
        Request request = new Request.Builder()
                .url(HttpEngine.resolve(REPORT_URL + type))
                .post(RequestBody.create(json, JSON))
                .build();
        HttpEngine.getInstance().getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }
}
