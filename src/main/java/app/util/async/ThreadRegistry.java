/*
 * Shared map from thread name to thread; BackgroundExecutor locks on it whenever it reads or
 * replaces an entry.
 */
package app.util.async;

import java.util.HashMap;

public abstract class ThreadRegistry {
    public static final HashMap threadMap = new HashMap();
}
