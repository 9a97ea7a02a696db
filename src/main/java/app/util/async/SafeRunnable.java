/*
 * Wraps a task so any Exception it throws is printed instead of reaching the looper thread; Errors
 * still propagate.
 */
package app.util.async;

public final class SafeRunnable implements Runnable {
    public final Runnable wrapped;

    public SafeRunnable(Runnable wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public final void run() {
        try {
            wrapped.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
