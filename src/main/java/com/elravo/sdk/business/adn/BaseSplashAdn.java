package com.elravo.sdk.business.adn;

import android.view.ViewGroup;

import com.elravo.sdk.business.config.server.AdnConfig;
import com.elravo.sdk.business.engine.AdTask;
import com.elravo.sdk.ui.SplashAdContainer;

/**
 * A network's splash adapter: show draws the loaded splash into the host's container.
 */
public abstract class BaseSplashAdn<T> extends BaseAdn<T> {

    public final SplashAdContainer.Config splashViewConfig = new SplashAdContainer.Config();

    public BaseSplashAdn(AdnConfig config, AdTask task) {
        super(config, task);
    }

    public abstract void prepareSplash();

    public abstract void show(ViewGroup container);
}
