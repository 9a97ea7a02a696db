package com.evveza.adreader.ui.read.end;

import static com.evveza.adreader.AppStart.find;
import static com.evveza.adreader.AppStart.shows;
import static com.evveza.adreader.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evveza.ad.R;
import com.evveza.ad.partner.base.activity.SDKInsertActivity;
import com.evveza.adreader.AppStart;
import com.evveza.adreader.activity.ReadActivity;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.common.database.YYKv;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.cache.pool.AbsPoolManager;
import ad.config.cache.AdConfigCache;
import ad.local.store.AdLocalStore;
import ad.popup.AdCacheManager;
import ad.popup.AdConfig;
import app.ad.manager.AdSiteRegistry;
import app.reader.constants.JsonUtils;
import app.reader.page.controller.ReadPageController;
import stubs.server.StubServer;

/**
 * The end-of-period dialog, from the app's start with site 78 served (poolSwitch 1: its video is
 * the reward insert pool's, site 667): the reader's 看视频 (site 14) earns free time; once it has
 * ended, reading on brings the dialog, whose video plays and starts a new free stretch, and the
 * dialog comes again when that one has ended.
 */
@RunWith(RobolectricTestRunner.class)
public class EndDialogFragmentTest {

    private static final long TWENTY_MINUTES = 20 * 60_000L;

    private StubServer server;

    /** Stops the server; the free time and the dialog's state are forgotten (they outlive a test). */
    @After
    public void stopServer() {
        ActionUrl.setBaseUrl(null);
        server.stop();
        AppStart.close();
        MMKV.mmkvWithID(AdLocalStore.AdPrefKeys.KV_ID, MMKV.MULTI_PROCESS_MODE).clear();
        AdCacheManager.getInstance().resetState();
        AdCacheManager.getInstance().lastDialogTime = 0;
    }

    /** The sites' configs and the pools' requests and ads are reset, before and after: an earlier test's reader may have left them. */
    @Before
    @After
    public void forgetSites() {
        for (int site : new int[]{14, 78, 667}) {
            AdConfigCache.getInstance().adCache.remove(site);
            if (AdSiteRegistry.getInstance().getLoader(site) != null) {
                AdSiteRegistry.getInstance().getLoader(site).release();
                AdSiteRegistry.getInstance().getLoader(site).setContentConfig(null);
                ((AbsPoolManager<?>) AdSiteRegistry.getInstance().getLoader(site)).backupList.clear();
            }
        }
    }

    @Test
    public void theEndOfTheFreeTimeOffersSite78sVideoWhichStartsItAgain() throws Exception {
        server = AppStart.serveData(data -> data.getAsJsonArray("adSites").add(JsonParser.parseString("{siteId: 78, poolSwitch: 1,"
                + " clickRewardInterval: 20, adContentList: [{cp: 'toutiao', appKey: 'standin-app', placeId: 'reward-78', adType: 61, siteId: 78}]}")));
        List<Activity> screens = AppStart.start(false);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        JsonUtils.openBook(screens.get(screens.size() - 1), false, 10000, 0, "");
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        try {
            waitFor("sites 14's and 78's configs", () -> AdConfig.getInstance().isSiteReady(14) && AdConfig.getInstance().isSiteReady(78));
            reader.get().onClickVideoIgnoreAd(14); // the ignore-ad sheet's 看视频 button
            waitFor("site 14's video", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ad reward-14"));
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close").performClick();
            ShadowLooper.idleMainLooper();
            ReadPageController controller = ReadActivity.getReadController(reader.get());
            for (int i = 1; i <= 2; i++) {
                assertTrue("free time " + i, AdConfig.getInstance().isRewardFreePeriod());
                // Twenty minutes pass: the free time ends, and the dialog's last round lies that far back.
                long end = AdLocalStore.getRewardVideoViewTime() - TWENTY_MINUTES;
                YYKv.putStringValueWithID(AdLocalStore.AdPrefKeys.KV_ID, AdLocalStore.AdPrefKeys.REWARD_VIDEO_VIEW_TIME, String.valueOf(end));
                AdCacheManager.getInstance().lastDialogTime -= TWENTY_MINUTES;
                EndDialogFragment dialog = null;
                for (int turn = 0; dialog == null && turn < 10; turn++) { // reading on, back and forth
                    if (turn % 2 == 0) {
                        controller.flipNextPage();
                    } else {
                        controller.pageView.startPrePage();
                    }
                    ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
                    reader.get().getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
                    for (int w = 0; w < 50; w++) { // the page's checks and the loads they start answer
                        ShadowLooper.idleMainLooper();
                        Thread.sleep(10);
                    }
                    dialog = (EndDialogFragment) reader.get().getSupportFragmentManager().findFragmentByTag(EndDialogFragment.TAG);
                }
                assertNotNull("the dialog " + i, dialog);
                View card = dialog.getView();
                assertTrue(shows(card, "免广告时长已到期"));
                assertTrue(shows(card, "立即续费"));
                ShadowToast.reset();
                shadowOf(app).clearNextStartedActivities();
                find(card, "看视频免20分钟广告").performClick();
                waitFor("site 78's video " + i, () -> shadowOf(app).peekNextStartedActivity() != null);
                ActivityController<SDKInsertActivity> insert = Robolectric.buildActivity(SDKInsertActivity.class,
                        shadowOf(app).getNextStartedActivity()).setup();
                ShadowLooper.idleMainLooper();
                assertTrue(shows(insert.get().getWindow().getDecorView(), "Plain ad for slot reward-insert-667"));
                insert.get().findViewById(R.id.ad_mix_insert_ad_close).performClick(); // the user closes it
                ShadowLooper.idleMainLooper();
                assertEquals("观看成功，20分钟内阅读页免广告", ShadowToast.getTextOfLatestToast());
                insert.pause().stop().destroy();
            }
            assertTrue("a new free stretch", AdConfig.getInstance().isRewardFreePeriod());
        } finally {
            reader.pause().stop().destroy();
        }
    }
}
