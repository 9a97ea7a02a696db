/*
 * Declares a two-method callback, one method for a confirm outcome and one for a dismiss outcome.
 */
package app.bookshelf.contract;

public interface BookShelfCallback {
    void onConfirm();

    void onDismiss();
}
