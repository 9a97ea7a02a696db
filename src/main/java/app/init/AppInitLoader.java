/*
 * Starts app initialization and reports the resulting ad switch configuration to the listener.
 */
package app.init;

import com.evveza.common.http.base.NewApiListener;

import app.ad.config2.AdSwitchConfig;

/**
 * 应用初始化Loader
 */
public interface AppInitLoader {
    void load(NewApiListener<AdSwitchConfig> param);
}
