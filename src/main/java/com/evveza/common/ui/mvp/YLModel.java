package com.evveza.common.ui.mvp;

/**
 * The data side of a page: it knows the presenter it works for.
 */
public abstract class YLModel<P> {

    protected P presenter;

    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    public P getPresenter() {
        return presenter;
    }
}
