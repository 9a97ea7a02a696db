/*
 * Single-method callback handing a NativeView back; dispatchTouch takes one.
 */
package app.view.nativead;

public interface ViewCallback {
    void onResult(NativeView nativeView);
}
