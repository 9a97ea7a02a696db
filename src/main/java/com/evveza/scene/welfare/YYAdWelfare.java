/*
 * Decides whether the welfare scene may show, using an enable flag, a global feature check and the
 * ad configuration stored under id 88, and loads the scene's native ad view. onLoadAds requests
 * that configuration. isWelfareAvailable and containsTab read it back at call time, so both answer
 * from whatever getConfig returns at that moment. loadWelfareView passes results from the scene's
 * single loader on to the caller's callbacks.
 */
package com.evveza.scene.welfare;

import android.app.Activity;

import com.evveza.common.lambda.Function;
import com.evveza.common.lambda.Function1;
import com.evveza.scene.base.AdVirtualScene;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ad.config.AdConfigResponse;
import ad.config.AdSlotConfig;
import ad.view.callback2.NativeAdViewApi;
import app.ad.nativeloader.NativeAdLoader;
import ad.manager.AdManager;
import ad.config2.AdConfigControl;

public class YYAdWelfare extends AdVirtualScene {

    /**
     * One loader per scene; each loadWelfareView call sets a new listener on it.
     */
    public NativeAdLoader adLoader = new NativeAdLoader();
    /**
     * Starts true, and setEnabled(false) makes both checks return false.
     */
    public boolean enabled;

    public YYAdWelfare() {
        super(4);
        this.enabled = true;
    }

    @Override
    public void onLoadAds() {
        super.onLoadAds();
        // Requests the configuration that both checks later read under the same id, 88.
        AdConfigControl.getInstance().loadConfig(88);
    }

    public boolean isWelfareAvailable(){
        // While the feature is on, both checks return false before looking at any configuration.
        if (AdManager.getInstance().isFeatureOn()) {
            return false;
        }
        if (!enabled) {
            return false;
        }
        AdConfigResponse config = AdConfigControl.getInstance().getConfig(88);
        if (config == null) {
            return false;
        }
        List<AdSlotConfig> adContentList = config.adContentList;
        if (adContentList == null || adContentList.isEmpty()) {
            return false;
        }

        return true;
    }

    public void loadWelfareView(Activity activity, Function1<NativeAdViewApi> onSuccess,
                                Function onFailed) {
        // Null callbacks are skipped, and on failure the error code and message are not passed on.
        adLoader.setListener(new NativeAdLoader.AdLoadListener() {
            @Override
            public void onAdLoaded(NativeAdViewApi ad) {
                if (onSuccess != null) {
                    onSuccess.call(ad);
                }
            }

            @Override
            public void onFail(int errorCode, String msg) {
                if (onFailed != null) {
                    onFailed.call();
                }
            }
        });
        adLoader.attachActivity(activity);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean containsTab(int tabType) {
        if (AdManager.getInstance().isFeatureOn()) {
            return false;
        }
        if (!enabled) {
            return false;
        }
        AdConfigResponse config = AdConfigControl.getInstance().getConfig(88);
        if (config == null) {
            return false;
        }
        List<AdSlotConfig> adContentList = config.adContentList;
        if (adContentList == null || adContentList.isEmpty()) {
            return false;
        }

        // Same gates as isWelfareAvailable, then a membership test: tabPositionList [2, 4] gives
        // true for tabType 4 and false for 3. A null list means no tab matches, and duplicate
        // entries collapse in the set.
        Set<Integer> tabSet = new HashSet<>();
        List<Integer> tabPositionList = config.tabPositionList;
        if (tabPositionList != null) {
            tabSet.addAll(tabPositionList);
        }
        return tabSet.contains(tabType);
    }

    /**
     * Values compared against entries of tabPositionList in containsTab.
     */
    public interface TabType {
        int TAB_1 = 1;
        int TAB_2 = 2;
        int TAB_3 = 3;
        int TAB_4 = 4;
        int TAB_5 = 5;
    }

}
