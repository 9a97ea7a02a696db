package com.evveza.common.base;

/**
 * The view side of a view/presenter contract: it is handed its presenter.
 */
public interface BaseContractView<P> {
    void setPresenter(P presenter);
}
