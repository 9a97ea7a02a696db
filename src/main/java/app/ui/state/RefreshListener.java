/*
 * Single-method callback that an implementer receives when a refresh happens.
 */
package app.ui.state;

public interface RefreshListener {
    void onRefresh();
}
