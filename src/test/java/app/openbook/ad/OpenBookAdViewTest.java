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

import androidx.fragment.app.Fragment;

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
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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
 * 5 s countdown) and site 42 (a Pangle feed source) served, a book opened from the app's start,
 * after others were opened and left, shows its detail page, and the turn after it comes onto the
 * ad page with site 42's ad. The page stays while its countdown runs and after it; its 看视频免广告
 * entry plays site 14's video, which rewards.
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
        serve();
        List<Activity> screens = AppStart.start(false);
        ActivityController<ReadActivity> firstBook = readBefore(screens.get(1), 20000, "readInit's startBookAd", STARTBOOKAD_IN);
        ActivityController<ReadActivity> secondBook = readBefore(screens.get(1), 30000, "site 42's config", SITE_42_IN);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        JsonUtils.openBook(screens.get(screens.size() - 1), false, 10000, 0, "");
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        try {
            ReadPageController controller = ReadActivity.getReadController(reader.get());
            waitFor("site 14's config", () -> AdConfig.getInstance().isSiteReady(14)); // the video entry shows with it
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
            firstBook.pause().stop().destroy();
            secondBook.pause().stop().destroy();
            reader.pause().stop().destroy();
        }
    }

    /**
     * From the app's start: its reader is left, a shelf book read a few pages and left
     * (残忍离开), a store book opened; the reward videos the left readers preloaded stay in site 14's
     * pool, made with those screens. The ad page's 看视频免广告 plays a video at the first tap, which
     * rewards, and the reader's next video plays and rewards too.
     */
    @Test
    public void theVideosPlayAfterEarlierReadersWereLeft() throws Exception {
        serve();
        List<Activity> screens = AppStart.start(false);
        Activity main = screens.get(1);
        if (screens.get(screens.size() - 1) instanceof ReadActivity) { // the new install's shelf book
            leave((ReadActivity) screens.get(screens.size() - 1));
        }
        ActivityController<ReadActivity> firstBook = readBefore(main, 10000, "readInit's startBookAd", STARTBOOKAD_IN);
        ActivityController<ReadActivity> shelfBook = open(main, true, 30000);
        waitFor("site 42's config", SITE_42_IN);
        for (int page = 0; page < 3; page++) {
            ReadActivity.getReadController(shelfBook.get()).flipNextPage();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        }
        leave(shelfBook.get());
        ActivityController<ReadActivity> storeBook = open(main, false, 20000);
        try {
            ReadPageController controller = ReadActivity.getReadController(storeBook.get());
            waitFor("site 14's config", () -> AdConfig.getInstance().isSiteReady(14));
            waitFor("the book's detail page", () -> controller.getCurrentPage().type == ReadPageController.PAGE_DETAIL);
            controller.flipNextPage();
            waitFor("site 42's ad", () -> shows(controller.pageAdController.parent, "Ad open-book-42"));
            controller.pageAdController.parent.findViewById(R.id.yyad_about_cover_reward_video).performClick(); // 看视频免广告
            waitForVideo();
            assertTrue("the reading pages are free of ads", AdConfig.getInstance().isRewardFreePeriod());
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close").performClick();
            ShadowLooper.idleMainLooper();
            ShadowToast.reset();
            storeBook.get().onClickVideoIgnoreAd(14); // the ignore-ad sheet's 看视频
            waitForVideo();
            ShadowLooper.idleMainLooper();
            assertEquals("观看成功，20分钟内阅读页免广告", ShadowToast.getTextOfLatestToast());
        } finally {
            firstBook.pause().stop().destroy();
            shelfBook.pause().stop().destroy();
            storeBook.pause().stop().destroy();
        }
    }

    private static void waitForVideo() throws InterruptedException {
        waitFor("site 14's video", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ad reward-14"));
    }

    /**
     * The book's first page decides once whether the ad page comes, on readInit's startBookAd and
     * site 42's config: a reader's readInit brings the one, and a reader opened with it fetches the
     * other (OpenBookAdView.preloadAd). Books opened before bring them, as they do to a user's app.
     */
    private static final BooleanSupplier STARTBOOKAD_IN = () -> AdRuntimeConfig.getNormalAdConfig() != null;
    private static final BooleanSupplier SITE_42_IN = () -> AdConfigCache.getInstance().isCached(42);

    /** Opens the store book before the book under test, waits until the app has what a reader brings, and leaves it. */
    private static ActivityController<ReadActivity> readBefore(Activity main, int book, String what, BooleanSupplier brought) throws InterruptedException {
        ActivityController<ReadActivity> reader = open(main, false, book);
        waitFor(what, brought);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // read a moment: the back press is no double tap
        leave(reader.get());
        return reader;
    }

    /** Opens the book in the reader as a shelf row (shelf) or the store's book link does. */
    private static ActivityController<ReadActivity> open(Activity main, boolean shelf, int book) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        JsonUtils.openBook(main, shelf, book, 0, shelf ? "20" : "");
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        waitFor("the chapter", () -> ReadActivity.getReadController(reader.get()) != null
                && ReadActivity.getReadController(reader.get()).currentChapter != null);
        return reader;
    }

    /** Backs out of the reader, 残忍离开 on the leave sheet if it asks. */
    private static void leave(ReadActivity reader) {
        reader.onBackPressed();
        ShadowLooper.idleMainLooper();
        Fragment sheet = reader.getSupportFragmentManager().findFragmentByTag(ReadActivity.FRAGMENT_READ_NEW_QUIT_TAG);
        if (sheet != null) {
            find(sheet.getView(), "残忍离开").performClick();
            ShadowLooper.idleMainLooper();
        }
        assertTrue("the reader is left", reader.isFinishing());
    }

    /** Serves readInit's startBookAd (every opening, a 5 s countdown) and site 42 (a Pangle feed source). */
    private void serve() throws IOException {
        server = AppStart.serveData(data -> {
            data.getAsJsonObject("readInit").add("startBookAd", JsonParser.parseString(
                    "{popTime: 2, firstReadTime: 1, nonFirstReadTime: 1, timeLimit: -1, timer: 5}"));
            data.getAsJsonArray("adSites").add(JsonParser.parseString(
                    "{siteId: 42, adContentList: [{cp: 'toutiao', appKey: 'standin-app', placeId: 'open-book-42', adType: 63, siteId: 42}]}"));
        });
    }
}
