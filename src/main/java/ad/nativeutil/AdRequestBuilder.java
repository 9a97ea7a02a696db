package ad.nativeutil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.reward.model.task.EcpmActionInfo;

/**
 * Builds the request id and the "extra" JSON that a reward video request carries to the server,
 * which hands it back with the reward callback.
 */
public final class AdRequestBuilder {

    private AdRequestBuilder() {
    }

    /** book_chapter_time: unique per request of a chapter. */
    public static String buildRequestId(int bookId, int chapterId) {
        return bookId + "_" + chapterId + "_" + System.currentTimeMillis();
    }

    /** The reading position, where the request came from, what it is for and when the tip showed. */
    public static String buildTrace(int bookId, int chapterId, int source, int action, long time) {
        JsonObject json = new JsonObject();
        json.addProperty("bookId", bookId);
        json.addProperty("chapterId", chapterId);
        json.addProperty("source", source);
        json.addProperty("action", action);
        json.addProperty("time", time);
        return json.toString();
    }

    /** The reading position, the reward config, the action and the reward slot (from 1). */
    public static String buildExtra(int bookId, int chapterId, int cfgId, int action, int slot) {
        JsonObject json = new JsonObject();
        json.addProperty("bookId", bookId);
        json.addProperty("chapterId", chapterId);
        json.addProperty("cfgId", cfgId);
        json.addProperty("action", action);
        json.addProperty("slot", slot);
        return json.toString();
    }

    /** The task's action info with the ecpm of the ad that was loaded for it. */
    public static String buildEcpmExtra(EcpmActionInfo info, int ecpm) {
        Gson gson = new Gson();
        EcpmActionInfo copy = gson.fromJson(gson.toJson(info), EcpmActionInfo.class);
        copy.ecpm = ecpm;
        return gson.toJson(copy);
    }
}
