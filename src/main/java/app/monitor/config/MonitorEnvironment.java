/*
 * Mutable bundle of the app context, the current config snapshot and the callback dispatcher,
 * reached through MonitorHolder.environment.
 */
package app.monitor.config;

import android.content.Context;

import app.monitor.dispatch.MonitorCallbackDispatcher;

public final class MonitorEnvironment {
    public Context appContext;
    public MonitorConfigSnapshot configSnapshot;
    public MonitorCallbackDispatcher callbackDispatcher;
}
