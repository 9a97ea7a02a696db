/*
 * Lets a host say whether filtering is on and handle a crash on a thread, returning a boolean.
 */
package app.crash.report;

public interface CrashFilter {
    boolean isEnabled();

    boolean handleCrash(Throwable ex, Thread thread);
}
