/*
 * Holds one shared ExposeRecorder in a volatile static field for process-wide access.
 */
package app.expose;

public abstract class MonitorHolder {

    public static volatile ExposeRecorder recorder = new ExposeRecorder();

}
