/*
 * Process-wide volatile slot for the shared MonitorEnvironment, created when the class loads.
 */
package app.monitor.config;

public abstract class MonitorHolder {
    public static volatile MonitorEnvironment environment = new MonitorEnvironment();
}
