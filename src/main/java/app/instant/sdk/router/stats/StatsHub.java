package app.instant.sdk.router.stats;

import java.util.Map;

/**
 * Where the instant-app router reports its events (failed requests with their "failMsg"). The
 * app plugs its reporter in with {@link #setStats}; until then events are dropped.
 */
public final class StatsHub {

    /** Receives one event as key/value pairs. */
    public interface Stats {
        void onStat(Map<String, String> params);
    }

    private static final StatsHub INSTANCE = new StatsHub();
    private static final Stats NONE = params -> { };

    private volatile Stats stats = NONE;

    private StatsHub() {
    }

    public static StatsHub getInstance() {
        return INSTANCE;
    }

    public Stats getStats() {
        return stats;
    }

    /** null puts back the reporter that drops events. */
    public void setStats(Stats stats) {
        this.stats = stats == null ? NONE : stats;
    }
}
