/*
 * Assembles one event through chained setters. build returns it, while track also logs the name
 * and hands it to the Tracker. Fields stay public and mutable, so each build reflects the current
 * state.
 */
package analytics.core.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.engine.Event;
import analytics.engine.TextBuilder;
import analytics.engine.Tracker;

public class EventBuilder {

    public final Tracker tracker;

    public String eventName;
    public String category;
    public JSONObject params;

    public EventBuilder(@NonNull Tracker tracker) {
        this.tracker = tracker;
    }

    public EventBuilder setEventName(@NonNull String eventName) {
        this.eventName = eventName;
        return this;
    }

    public EventBuilder setCategory(@Nullable String category) {
        this.category = category;
        return this;
    }

    /**
     * Creates params on first use. A null value removes the key, and a NaN number throws; the
     * exception is printed and that pair is skipped.
     */
    public EventBuilder addParam(@NonNull String key, @Nullable Object value) {
        if (params == null) {
            params = new JSONObject();
        }
        try {
            params.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public Event build() {
        // With no addParam call, params is null rather than "{}".
        Event event = new Event(tracker.appId, eventName, false, params != null ? params.toString() : null, 0);
        event.category = category;
        tracker.logger.log(4, "EventBuilder build: {}", event);
        return event;
    }

    public void track() {
        Event event = build();
        tracker.logger.log(4, TextBuilder.of("EventBuilder track: ").append(eventName).toString());
        tracker.receiveEvent(event);
    }

}
