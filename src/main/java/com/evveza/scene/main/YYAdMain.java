/*
 * Main-screen ad scene with id 2 that prefetches origin 87 ads and, once the enter-app pop config
 * is loaded, hands the activity to the enter-app pop manager a single time.
 */
package com.evveza.scene.main;

import android.app.Activity;

import com.evveza.scene.base.AdVirtualScene;

import app.ad.popexit.PopAdEnterAppManager;
import ad.config.cache.AdConfigCache;
import ad.manager.AdManager;

public class YYAdMain extends AdVirtualScene {
    /**
     * 记录是否已经处理过，只处理一次
     */
    public boolean started;

    public YYAdMain() {
        super(2);
    }


    @Override
    public void observeActivity(Activity activity){
        // Overrides without calling super, so no lifecycle observer is registered and this scene's
        // lifecycle hooks do not fire.
        AdConfigCache.getInstance().fetchAdForOrigin(87, 87, null);
        AdManager.getInstance().getUserLevel().whenEnterAppPopLoaded(() -> showAdOnce(activity));
    }

    private void showAdOnce(Activity activity) {
        // The flag makes repeated load callbacks or repeated observeActivity calls show the pop at
        // most once per instance.
        if (!started) {
            started = true;
            PopAdEnterAppManager.getInstance().setPosition(1);
            PopAdEnterAppManager.getInstance().attachActivity(activity);
        }
    }

}
