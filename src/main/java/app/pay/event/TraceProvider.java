/*
 * Contract for objects that hand back a trace string on request.
 */
package app.pay.event;

public interface TraceProvider {
    String getTrace();
}
