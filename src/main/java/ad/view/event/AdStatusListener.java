/*
 * Single-method callback that receives an integer ad status.
 */
package ad.view.event;

public interface AdStatusListener {
    void onStatus(int status);
}
