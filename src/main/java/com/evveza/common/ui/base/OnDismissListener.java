package com.evveza.common.ui.base;

/**
 * Told when a dialog closes, with the result it closed with (null when it was just dismissed).
 */
public interface OnDismissListener<T> {
    void onDismiss(T result);
}
