package app.monitor.queue;

/**
 * The process's one monitor send queue.
 */
public final class MonitorQueueHolder {

    public static final MonitorRequestQueue instance = new MonitorRequestQueue();

    private MonitorQueueHolder() {
    }
}
