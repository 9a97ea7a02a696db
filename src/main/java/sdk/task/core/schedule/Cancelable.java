package sdk.task.core.schedule;

/**
 * A scheduled or running job that can be stopped before it runs or delivers.
 */
public interface Cancelable {

    void cancel();

    boolean isCancelled();
}
