package com.evveza.common.ui.base;

/**
 * A dialog that closes with a result of type T.
 */
public interface IBaseDialog<T> {
    void setOnDismissListener(OnDismissListener<T> listener);
}
