/*
 * Callback pair that an implementer uses to show and hide the pro dialog.
 */
package app.ui.state;

public interface ProDialogCallback {
    void showProDialog();
    void hideProDialog();
}
