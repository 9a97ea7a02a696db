package com.evveza.adreader.ui.read.daily;

import static com.evveza.adreader.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evveza.adreader.AppStart;
import com.evveza.adreader.R;
import com.evveza.adreader.activity.ReadActivity;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.config.cache.AdConfigCache;
import ad.local.store.AdLocalStore;
import ad.popup.AdConfig;
import ad.popup.RewardCache;
import app.ad.config2.AdInitConfig;
import app.base.service.ServiceLocator;
import app.conf.AdRewardCacheConfig;
import app.reader.constants.JsonUtils;
import stubs.server.StubServer;

/**
 * The reader's free-ad gift dialog: with readInit's videoOverlayOneCfg (30 minutes, from the
 * first minute of reading) served, the reader opened from the app's start offers the gift once a
 * day; its video (the reward insert pool, site 667) watched, the reader is free of
 * ads for 30 minutes.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeRewardDialogFragmentTest {

    private StubServer server;
    private ActivityController<ReadActivity> reader;

    /** Closes the screens and stops the server; the served reader config, the gift's day and the free time are forgotten (they outlive a test). */
    @After
    public void closeTheApp() {
        if (reader != null) {
            reader.pause().stop().destroy();
        }
        AppStart.close();
        ActionUrl.setBaseUrl(null);
        server.stop();
        RewardCache.getInstance().setReadAdCfg(new AdInitConfig());
        AdConfigCache.getInstance().adCache.remove(667);
        ServiceLocator.INSTANCE.get(AdRewardCacheConfig.class).setFreeRewardDialogExposedDate("");
        ServiceLocator.INSTANCE.get(AdRewardCacheConfig.class).setFloatDialogFreeFinishCount("");
        MMKV.mmkvWithID(AdLocalStore.AdPrefKeys.KV_ID, MMKV.MULTI_PROCESS_MODE).clear(); // the free time
    }

    @Test
    public void theServedGiftDialogsVideoFreesTheReaderOfAds() throws Exception {
        server = AppStart.serveData(data -> data.getAsJsonObject("readInit").add("videoOverlayOneCfg", JsonParser.parseString(
                "{readTimeToday: 0, giftDuration: 30}")));
        FreeRewardDialogFragment dialog = theGiftDialogInTheReader();
        assertEquals("30分钟无广告纯净阅读！", dialog.descText.getText().toString());

        dialog.requireView().findViewById(R.id.daily_reward_btn).performClick();
        AppStart.watchInsertVideo();
        waitFor("the reward", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("观看成功，30分钟内阅读页免广告", ShadowToast.getTextOfLatestToast());
        assertTrue("the free period", AdConfig.getInstance().isRewardFreePeriod());
    }

    /** With a float config (60 minutes) served too, the reader offers the single-read gift that passed its check. */
    @Test
    public void theSingleReadGiftWinsOverTheFloatConfig() throws Exception {
        server = AppStart.serveData(data -> {
            data.getAsJsonObject("readInit").add("videoOverlayOneCfg", JsonParser.parseString("{readTimeToday: 0, giftDuration: 30}"));
            data.getAsJsonObject("readInit").add("videoOverlayCfgList", JsonParser.parseString(
                    "[{pwrti: [0], popCount: 3, giftType: 1, giftDuration: [60]}]"));
        });
        FreeRewardDialogFragment dialog = theGiftDialogInTheReader();
        assertEquals("30分钟无广告纯净阅读！", dialog.descText.getText().toString());
    }

    /** From the app's start, opens a book and reads on until a reader's gift dialog shows. */
    private FreeRewardDialogFragment theGiftDialogInTheReader() throws Exception {
        List<Activity> screens = AppStart.start(false);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        JsonUtils.openBook(screens.get(screens.size() - 1), false, 10000, 0, "");
        reader = Robolectric.buildActivity(ReadActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        screens.add(reader.get()); // the gift shows once a day, in the first reader that checks: a new install's start opens one too
        FreeRewardDialogFragment[] dialog = new FreeRewardDialogFragment[1];
        waitFor("the gift dialog", () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the user reads on
            for (Activity screen : screens) {
                for (Fragment fragment : screen instanceof FragmentActivity
                        ? ((FragmentActivity) screen).getSupportFragmentManager().getFragments() : List.<Fragment>of()) {
                    if (fragment instanceof FreeRewardDialogFragment && fragment.isAdded()) {
                        dialog[0] = (FreeRewardDialogFragment) fragment;
                    }
                }
            }
            return dialog[0] != null;
        });
        return dialog[0];
    }
}
