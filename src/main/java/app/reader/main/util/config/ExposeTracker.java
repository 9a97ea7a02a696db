package app.reader.main.util.config;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Which items of each position were shown and clicked in this launch, sent with the next request
 * of recommendations so the server can avoid repeats.
 */
public final class ExposeTracker {
    public static final ExposeTracker INSTANCE = new ExposeTracker();
    private final Map<String, Position> positions = new LinkedHashMap<>();

    /** The shown and clicked ids of one position. */
    public static final class Position {
        private final Set<String> exposure = new LinkedHashSet<>();
        private final Set<String> click = new LinkedHashSet<>();

        public synchronized void addExposure(String id) {
            exposure.add(id);
        }

        public synchronized void addClick(String id) {
            click.add(id);
        }
    }

    private ExposeTracker() {
    }

    public synchronized Position get(String position) {
        Position p = positions.get(position);
        if (p == null) {
            p = new Position();
            positions.put(position, p);
        }
        return p;
    }

    /** {exposure: [ids], click: [ids]} of one position as JSON. */
    public synchronized String getData(String position) {
        return new Gson().toJson(get(position));
    }

    /** {position: {exposure: [ids], click: [ids]}} as JSON. */
    public synchronized String getData() {
        return new Gson().toJson(positions);
    }
}
