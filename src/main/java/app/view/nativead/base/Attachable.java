/*
 * Pairs attaching to a NativeView with a no-argument detach from it.
 */
package app.view.nativead.base;

import app.view.nativead.NativeView;

public interface Attachable {
    void attachTo(NativeView view);

    void detachFrom();
}
