package app.ads.screen.impl;

import android.app.Activity;
import android.content.Context;

import com.evveza.ad.reader.bean.WaBaoCfg;

import ad.fullscreen.FullScreenAdManager;
import ad.popup.RewardCache;
import ad.request.AdRequest;
import ad.slot.base.AdSlot2;
import ad.view.AdConfig;
import app.ads.screen.base.BaseScreenAd;
import app.view.params.ViewInfo;

/**
 * The screen ad the group tries first: the treasure box (layout 5005, drawn by TakeBoxScreenAd),
 * shown while the reader holds the box's config (RewardCache's wabao config) and the box's rules
 * (readInit's treasureBoxCfg, FullScreenAdManager) allow it; each show is recorded there.
 */
public class FallbackScreenAd extends BaseScreenAd<WaBaoCfg> {

    @Override
    public int getLayout() {
        return 5005;
    }

    @Override
    public AdSlot2<WaBaoCfg> createSlot(int layout) {
        AdSlot2<WaBaoCfg> slot = super.createSlot(layout);
        slot.setConfig(RewardCache.getInstance().getWaBaoCfg());
        slot.slotId = randomId();
        slot.count = 1;
        slot.mode = 1;
        return slot;
    }

    /**
     * One box is booked at a time: the rules count a box when it shows, so a second one booked
     * before it would pass them too.
     */
    @Override
    public boolean canShow() {
        if (hasPendingAd || RewardCache.getInstance().getWaBaoCfg() == null
                || !FullScreenAdManager.getInstance().shouldShow(ad.popup.AdConfig.getInstance().getMaxEcpm())) {
            return false;
        }
        hasPendingAd = true;
        return true;
    }

    @Override
    public AdRequest buildRequest(AdConfig slot) {
        return new AdRequest.AdRequestBuilder()
                .setBookId(slot.bookId)
                .setSiteId(slot.siteId)
                .setOriginId(slot.originId)
                .setRequestAdType(63)
                .setForbidEventAnalysis(true)
                .setLocalOption(new ViewInfo.ViewInfoBuilder()
                        .setLayout(getLayout())
                        .build())
                .setAdContentItem(buildAdRequest(slot.originId, "", "lad_screen_reward", 0))
                .build();
    }

    @Override
    public void onShow(WaBaoCfg config) {
        hasPendingAd = false;
        FullScreenAdManager.getInstance().recordShow();
    }

    @Override
    public void onClick(Activity activity, WaBaoCfg config) {
    }

    @Override
    public void onAdClosed(boolean isComplete, WaBaoCfg config) {
    }

    @Override
    public void onAdError(int code, String message, WaBaoCfg config) {
    }

    @Override
    public void onAdReward(Context context, AdRequest adItem, WaBaoCfg config) {
    }
}
