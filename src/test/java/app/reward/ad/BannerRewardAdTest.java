package app.reward.ad;

import static com.evveza.adreader.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evveza.ad.R;
import com.evveza.adreader.AppStart;
import com.evveza.adreader.activity.ReadActivity;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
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

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import ad.config.cache.AdConfigCache;
import ad.local.store.AdLocalStore;
import ad.popup.RewardCache;
import app.ad.manager.AdManager;
import app.ad.manager.AdSiteRegistry;
import app.ad.config2.AdInitConfig;
import app.cache.KvStore;
import app.reader.constants.JsonUtils;
import app.reader.page.controller.ReadPageController;
import stubs.server.StubServer;

/**
 * The reward banner as the program joins it: from the app's start, with readInit's
 * videoBannerCfgList and site 65 (a GDT reward slot) served, the reader's page banner (site 5,
 * BannerRewardAd) shows the config's banner image (layout 301, an ad of the app's own, drawn by
 * the platform's view factory); its tap plays site 65's video, which grants the config's free
 * minutes.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerRewardAdTest {

    private StubServer server;
    private ActivityController<ReadActivity> reader;

    /**
     * Closes the reader and stops the server. What outlives a test is set back: the reader's ad
     * settings (the data file's readInit), the ad configs, the app's own ads' SDK (started on this
     * test's app) and the granted free time.
     */
    @After
    public void stopServer() throws Exception {
        reader.pause().stop().destroy();
        ActionUrl.setBaseUrl(null);
        server.stop();
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data/books.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        RewardCache.getInstance().setReadAdCfg(new Gson().fromJson(data.get("readInit"), AdInitConfig.class));
        AdConfigCache.getInstance().adCache.clear();
        for (int site : new int[]{3, 5, 15, 75, 80}) {
            AdSiteRegistry.getInstance().getLoader(site).setContentConfig(null);
        }
        AdManager.SDK_CONTROLLER.providers.remove("NEW_API_KEY");
        MMKV.mmkvWithID(AdLocalStore.AdPrefKeys.KV_ID, MMKV.MULTI_PROCESS_MODE).clear();
        KvStore.INSTANCE.clear2("ad_reward_cache");
        AppStart.close();
    }

    @Test
    public void theRewardBannerShowsAndItsTapPlaysSite65sVideo() throws Exception {
        ReadPageController controller = openReader(0, data -> data.getAsJsonArray("adSites").add(JsonParser.parseString("{siteId: 65,"
                + " adContentList: [{cp: 'guangdiantong', appKey: 'standin-app', placeId: 'reward-65', adType: 11, siteId: 65}]}")));
        assertTrue("the reward banner shown", readUntil(controller, true, 20) > 0);

        rewardBanner(controller).performClick(); // the user taps the banner
        waitFor("site 65's video", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppStart.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ad reward-65"));
        AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close").performClick(); // watched and closed
        ShadowLooper.idleMainLooper();
        assertEquals("观看成功，30分钟内阅读页免广告", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The banner's shows are counted (BannerRewardAd.onShow): with sai 1, once the reward banner
     * has shown, the banner's refresh brings site 5's own ad, and the reward banner comes back
     * only after a minute more of reading.
     */
    @Test
    public void withSai1TheRewardBannerComesBackAfterAMinuteMoreOfReading() throws Exception {
        ReadPageController controller = openReader(1, data -> { });
        assertTrue("the reward banner shown", readUntil(controller, true, 20) > 0);
        int gone = readUntil(controller, false, 40); // its refresh (refreshTime 20)
        assertTrue("site 5's banner after the refresh", gone > 0 && AppStart.shows(controller.bannerAdController.bannerContainer, "Ad banner-5"));
        int back = readUntil(controller, true, 120); // site 5's banner refreshes every 20 s
        assertTrue("the reward banner back after " + (gone + back) + " s of reading", back > 0 && gone + back > 50);
    }

    /**
     * Starts the app on a copy of the data file that serves the reward banner's config (the given
     * sai, refreshed every 20 s) and the given edit, and opens the start's book in the reader.
     */
    private ReadPageController openReader(int sai, Consumer<JsonObject> edit) throws Exception {
        server = AppStart.serveData(data -> {
            data.getAsJsonObject("readInit").add("videoBannerCfgList", JsonParser.parseString("[{ddcc: 3, efert: 0, sai: " + sai + ","
                    + " giftType: 1, giftDuration: 30, refreshTime: 20, banner1: 'data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGOwD9wKAAIYAUbjA7okAAAAAElFTkSuQmCC'}]"));
            edit.accept(data);
        });
        List<Activity> screens = AppStart.start(false);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        JsonUtils.openBook(screens.get(screens.size() - 1), false, 10000, 0, "");
        reader = Robolectric.buildActivity(ReadActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        waitFor("the banner config", () -> RewardCache.getInstance().matchTactic1002Cfg() != null);
        waitFor("site 5's config", () -> AdConfigCache.getInstance().isCached(5)); // the banner's, asked for as the first page shows
        return ReadActivity.getReadController(reader.get());
    }

    /**
     * Reads on, second by second (two page turns at first, then one every 30 s), until the reward
     * banner is shown or not, as asked; the seconds it took, or 0 when it did not happen in time.
     */
    private int readUntil(ReadPageController controller, boolean shown, int seconds) throws InterruptedException {
        for (int second = 1; second <= seconds; second++) {
            if (second <= 2 || second % 30 == 0) {
                controller.flipNextPage();
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            reader.get().getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            if ((rewardBanner(controller) != null) == shown) {
                return second;
            }
        }
        return 0;
    }

    /** The reward banner's image, when the page banner shows it. */
    private static View rewardBanner(ReadPageController controller) {
        View image = controller.bannerAdController.bannerContainer.findViewById(R.id.ad_mix_banner_203_img);
        return image != null && image.isShown() ? image : null;
    }
}
