package app.openbook.ad;

import static com.evveza.adreader.AppStart.find;
import static com.evveza.adreader.AppStart.shows;
import static com.evveza.adreader.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.evveza.ad.R;
import com.evveza.adreader.AppStart;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.config.cache.AdConfigCache;
import ad.local.store.AdLocalStore;
import ad.popup.AdConfig;
import app.ad.manager.AdSiteRegistry;
import app.ad.runtime.AdRuntimeConfig;
import app.reader.constants.JsonUtils;
import app.reader.page.controller.ReadPageController;
import stubs.server.StubServer;

/**
 * The book-opening ad page as the program joins it: with readInit's startBookAd (every opening, a
 * 5 s countdown) and site 42 (a Pangle feed source) served, a book opened from the app's start
 * shows its detail page, and the turn after it comes onto the ad page with site 42's ad. The page
 * stays while its countdown runs and after it; its 看视频免广告 entry plays site 14's video, which
 * rewards.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenBookAdViewTest {

    private StubServer server;

    /** Stops the server; the reader's ad settings, the sites' configs and the ad-free time are forgotten (they outlive a test). */
    @After
    public void stopServer() {
        ActionUrl.setBaseUrl(null);
        server.stop();
        AppStart.close();
        AdRuntimeConfig.setNormalAdConfig(null);
        AdConfigCache.getInstance().adCache.clear();
        for (int site : new int[]{3, 5, 14, 15, 42}) {
            if (AdSiteRegistry.getInstance().getLoader(site) != null) {
                AdSiteRegistry.getInstance().getLoader(site).setContentConfig(null);
            }
        }
        MMKV.mmkvWithID(AdLocalStore.AdPrefKeys.KV_ID, MMKV.MULTI_PROCESS_MODE).encode(AdLocalStore.AdPrefKeys.REWARD_VIDEO_VIEW_TIME, ""); // the ad-free time
    }

    @Test
    public void theOpeningAdPageStaysAndItsVideoRewards() throws Exception {
        server = AppStart.serveData(data -> {
            data.getAsJsonObject("readInit").add("startBookAd", JsonParser.parseString(
                    "{popTime: 2, firstReadTime: 1, nonFirstReadTime: 1, timeLimit: -1, timer: 5}"));
            data.getAsJsonArray("adSites").add(JsonParser.parseString(
                    "{siteId: 42, adContentList: [{cp: 'toutiao', appKey: 'standin-app', placeId: 'open-book-42', adType: 63, siteId: 42}]}"));
        });
        List<Activity> screens = AppStart.start(false);
        waitFor("site 14's config", () -> AdConfig.getInstance().isSiteReady(14)); // the video entry shows with it
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        JsonUtils.openBook(screens.get(screens.size() - 1), false, 10000, 0, "");
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        try {
            ReadPageController controller = ReadActivity.getReadController(reader.get());
            OpenBookAdView adPage = controller.pageAdController;
            waitFor("the book's detail page", () -> controller.getCurrentPage() != null
                    && controller.getCurrentPage().type == ReadPageController.PAGE_DETAIL);
            controller.flipNextPage();
            waitFor("site 42's ad", () -> shows(adPage.parent, "Ad open-book-42"));
            for (int second = 0; second < 8; second++) { // the countdown runs out, the user has not turned on
                assertEquals("the ad page stays", ReadPageController.PAGE_SCREEN_AD, controller.getCurrentPage().type);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            }
            assertEquals(ReadPageController.PAGE_SCREEN_AD, controller.getCurrentPage().type);
            assertEquals("点击或滑动继续阅读", adPage.tipView.getText().toString());

            TextView entry = adPage.parent.findViewById(R.id.yyad_about_cover_reward_video);
            assertTrue("the video entry shown", entry.isShown());
            assertEquals("看视频免广告", entry.getText().toString());
            entry.performClick();
            waitFor("site 14's video", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ad reward-14"));
            ShadowLooper.idleMainLooper();
            assertTrue("the reading pages are free of ads", AdConfig.getInstance().isRewardFreePeriod());
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close").performClick(); // the user closes it
            ShadowLooper.idleMainLooper();
        } finally {
            reader.pause().stop().destroy();
        }
    }
}
