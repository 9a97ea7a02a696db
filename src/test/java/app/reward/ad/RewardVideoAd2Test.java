package app.reward.ad;

import static com.evveza.adreader.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.evveza.ad.R;
import com.evveza.ad.partner.base.activity.SDKInsertActivity;
import com.evveza.adreader.AppStart;
import com.evveza.adreader.activity.ReadActivity;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.api.ui.activity.ApiRewardActivity;
import com.evveza.ui.activity.wall.YYAdNativeWallActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galtedor.adsdk.MHRewardVideoActivity;
import com.tencent.mmkv.MMKV;
import com.torvalia.ptgapi.activity.PtgRewardVideoPortraitActivity;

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
import org.robolectric.shadows.ShadowVideoView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.cache.pool.AbsPoolManager;
import ad.config.AdConfigResponse;
import ad.config.cache.AdConfigCache;
import ad.local.store.AdLocalStore;
import ad.popup.AdConfig;
import ad.popup.AdPreloadTimer;
import ad.request.AdRequest;
import ad.view.event.AdRewardListener;
import app.ad.core.AdController;
import app.ad.manager.AdSiteRegistry;
import app.reader.constants.JsonUtils;
import stubs.server.StubServer;

/**
 * The reader's free-ad reward video (site 14) as the program joins it: the reader's opening asks
 * for the site (AdConfig.showRewardAd), which fetches its config from the stand-in server (its data
 * file's adSites row: a GDT reward slot); the reader's "watch a video" asks RewardVideoAd2 for the
 * video, the site's pool loads it through the GDT adapter from the SDK stand-in, and it shows over
 * the reader. The listener hears the exposure and the reward, then the close with the reward
 * reached, and the reading pages are free of ads for the reward's time.
 */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoAd2Test {

    private StubServer server;
    private String ptgServer;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        ActionUrl.setBaseUrl(server.baseUrl());
        ptgServer = System.getProperty("ptg.ad.server");
    }

    /** Stops the server and restores the PTG server setting; the ad store is reset (it outlives a test). */
    @After
    public void stopServer() {
        ActionUrl.setBaseUrl(null);
        server.stop();
        if (ptgServer == null) {
            System.clearProperty("ptg.ad.server");
        } else {
            System.setProperty("ptg.ad.server", ptgServer);
        }
        MMKV.mmkvWithID(AdLocalStore.AdPrefKeys.KV_ID, MMKV.MULTI_PROCESS_MODE).clear(); // the ad-free time and counts
    }

    /** The site configs and the pools' requests and ads are reset, before and after: an earlier test's reader may have left them. */
    @Before
    @After
    public void forgetSites() {
        AdConfigCache.getInstance().adCache.remove(14);
        for (int site : new int[]{14, 667, 669}) {
            if (AdSiteRegistry.getInstance().getLoader(site) != null) {
                AdSiteRegistry.getInstance().getLoader(site).release();
                AdSiteRegistry.getInstance().getLoader(site).setContentConfig(null);
                ((AbsPoolManager<?>) AdSiteRegistry.getInstance().getLoader(site)).backupList.clear();
            }
        }
    }

    @Test
    public void theReadersFreeAdVideoRewardsAndCloses() throws InterruptedException {
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig.getInstance().showRewardAd(reader, 1, 1, 14);
        waitForServedConfig(reader, "guangdiantong", 0);

        List<String> events = load(reader);
        waitFor("the video", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[loaded, exposed, reward]", events.toString());

        ShadowDialog.getLatestDialog().dismiss(); // the user closes the video
        ShadowLooper.idleMainLooper();
        assertEquals("[loaded, exposed, reward, close true]", events.toString());
        assertTrue("the reading pages are free of ads", AdConfig.getInstance().isRewardFreePeriod());
    }

    /**
     * Networks whose adapters write no reward video (JD, BeiZi) answer with errors, and a GDT
     * native source (type 63) is one this pool does not load: the pool goes on through them all,
     * and the reader hears there is no ad. The
     * app's own API network ("evveza", served by the app's server) writes one: its video plays
     * over the reader and, watched for the source's reward time, rewards on close.
     */
    @Test
    public void eachNetworkPlaysItsVideoOrTheReaderHearsThereIsNone() throws Exception {
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = load(reader, "[{cp: 'jdsdk', appKey: 'standin-app', placeId: 'reward-jd-14', adType: 11, siteId: 14},"
                + " {cp: 'SHBZ', appKey: 'standin-app', placeId: 'reward-bz-14', adType: 11, siteId: 14},"
                + " {cp: 'guangdiantong', appKey: 'standin-app', placeId: 'reward-native-14', adType: 63, siteId: 14}]");
        waitFor("the error", () -> !events.isEmpty());
        assertEquals("[error 20005]", events.toString());

        forgetSites();
        List<String> apiEvents = load(reader, "[{cp: 'evveza', appKey: 'standin-app', placeId: 'reward-api-14', adType: 11, siteId: 14,"
                + " extra: {rewardDuration: '1'}}]");
        Application app = RuntimeEnvironment.getApplication();
        waitFor("the video", () -> shadowOf(app).peekNextStartedActivity() != null);
        Activity video = Robolectric.buildActivity(ApiRewardActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(AppStart.shows(video.getWindow().getDecorView(), "Ad reward-api-14"));
        assertTrue(apiEvents.toString(), apiEvents.contains("exposed"));
        Thread.sleep(1100); // watched for the reward time
        AdPreloadTimer.getInstance().reset(); // an earlier test's lone screens count as time away from the app
        video.findViewById(R.id.api_reward_count_down_jump).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("reward", "close true"), apiEvents.subList(apiEvents.size() - 2, apiEvents.size()));
    }

    /**
     * The PTG network ("fanweisdk") asks the PTG ad server, the stand-in server ("ptg.ad.server"),
     * for the video: its screen plays it to its end (the phone turning to its dark theme meanwhile
     * does not close it), rewards, and the user closes it.
     */
    @Test
    public void aPtgVideoFromTheServerPlaysAndRewards() throws Exception {
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = load(reader, "[{cp: 'fanweisdk', appKey: 'standin-app', placeId: 'reward-14', adType: 11, siteId: 14}]");
        Application app = RuntimeEnvironment.getApplication();
        waitFor("the video screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<PtgRewardVideoPortraitActivity> screen = Robolectric.buildActivity(PtgRewardVideoPortraitActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        View content = screen.get().getWindow().getDecorView();
        assertTrue(AppStart.shows(content, "Plain ad for slot reward-14"));

        ShadowVideoView video = shadowOf(AppStart.viewIn(content, VideoView.class));
        video.getOnPreparedListener().onPrepared(null); // the video plays to its end
        Configuration night = new Configuration(screen.get().getResources().getConfiguration());
        night.uiMode = Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_YES;
        screen.configurationChange(night);
        video.getOnCompletionListener().onCompletion(null);
        ShadowLooper.idleMainLooper();
        assertEquals("[loaded, exposed, reward]", events.toString());

        screen.get().onBackPressed(); // the user closes it
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals("[loaded, exposed, reward, close true]", events.toString());
    }

    /**
     * From the app's start, the in-house "yyxxq" source's reward video is the feed wall: the ads of
     * the source's pool (its "poolId", a GDT feed source in the data file) in a list the user
     * browses for the source's reward time. The reader's opening preload has filled the wall's pool
     * already; the reader's 看视频 shows the wall, which rewards, and again for a second video.
     */
    @Test
    public void aYyxxqSourceShowsTheFeedWallAndRewardsTwice() throws Exception {
        ActionUrl.setBaseUrl(null);
        server.stop();
        server = AppStart.serveSite(14, "[{cp: 'yyxxq', appKey: 'standin-app', placeId: 'reward-yy-14', adType: 11, siteId: 14,"
                + " extra: {poolId: '669', countDown: '1', rewardDuration: '1'}}]");
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<ReadActivity> reader = openReaderFromTheStart();
        try {
            waitForServedConfig(reader.get(), "yyxxq", 0);
            waitFor("the wall's pool filled by the reader's preload", () -> AdSiteRegistry.getInstance().getLoader(669) != null
                    && AdSiteRegistry.getInstance().getLoader(669).getPoolSize() > 0);
            for (int i = 1; i <= 2; i++) {
                ShadowToast.reset();
                reader.get().onClickVideoIgnoreAd(14); // the ignore-ad sheet's 看视频 button
                waitFor("wall " + i, () -> shadowOf(app).peekNextStartedActivity() != null);
                ActivityController<YYAdNativeWallActivity> wall = Robolectric.buildActivity(YYAdNativeWallActivity.class,
                        shadowOf(app).getNextStartedActivity()).setup();
                ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // browsed for the reward time
                assertTrue(AppStart.shows(wall.get().getWindow().getDecorView(), "Ad wall-669"));
                assertTrue(AppStart.shows(wall.get().getWindow().getDecorView(), "已获得奖励"));
                wall.pause().stop().destroy(); // the user closes it
                ShadowLooper.idleMainLooper();
                assertEquals("观看成功，20分钟内阅读页免广告", ShadowToast.getTextOfLatestToast());
            }
        } finally {
            reader.pause().stop().destroy();
            AppStart.close();
        }
    }

    /**
     * A site whose config has poolSwitch 1 (site 14 served so here) hands the reader's video to the
     * reward insert pool (site 667, the data file's Pangle native source of type 61; its config not
     * cached yet, so the first request waits for it). From the app's start, once the reader's
     * opening has asked the pool and used its only source: the reader's 看视频 opens the insert
     * screen over the reader, drawn by Pangle's view factory, which rewards when it shows and closes
     * with the reward reached; a second 看视频 does so again.
     */
    @Test
    public void aPoolSwitchSiteShowsTheRewardInsertPoolsAdAndRewards() throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data/books.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement site : data.getAsJsonArray("adSites")) {
            if (site.getAsJsonObject().get("siteId").getAsInt() == 14) {
                site.getAsJsonObject().addProperty("poolSwitch", 1);
            }
        }
        Path file = Files.createTempFile("books", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        System.setProperty("evveza.stub.data", file.toString());
        try {
            server = StubServer.start(0);
        } finally {
            System.clearProperty("evveza.stub.data");
        }
        ActionUrl.setBaseUrl(server.baseUrl());
        AdConfigCache.getInstance().adCache.remove(667);
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<ReadActivity> reader = openReaderFromTheStart();
        try {
            waitForServedConfig(reader.get(), "guangdiantong", 1);
            waitFor("site 14's loader's config", () -> AdSiteRegistry.getInstance().getLoader(14).hasContentConfig());
            waitFor("the opening's request to the pool", () -> AdSiteRegistry.getInstance().getLoader(667) == null
                    || !AdSiteRegistry.getInstance().getLoader(667).hasPendingRequest());
            ShadowLooper.idleMainLooper();
            for (Intent opened; (opened = shadowOf(app).getNextStartedActivity()) != null; ) {
                assertFalse("the opening only preloads", opened.getComponent().getClassName().equals(SDKInsertActivity.class.getName()));
            }
            for (int i = 1; i <= 2; i++) {
                ShadowToast.reset();
                reader.get().onClickVideoIgnoreAd(14); // the ignore-ad sheet's 看视频 button
                waitFor("insert screen " + i, () -> shadowOf(app).peekNextStartedActivity() != null);
                ActivityController<SDKInsertActivity> insert = Robolectric.buildActivity(SDKInsertActivity.class,
                        shadowOf(app).getNextStartedActivity()).setup();
                ShadowLooper.idleMainLooper();
                assertTrue(AppStart.shows(insert.get().getWindow().getDecorView(), "Plain ad for slot reward-insert-667"));
                insert.get().findViewById(R.id.ad_mix_insert_ad_close).performClick(); // the user closes it
                ShadowLooper.idleMainLooper();
                assertEquals("观看成功，20分钟内阅读页免广告", ShadowToast.getTextOfLatestToast());
                insert.pause().stop().destroy();
            }
        } finally {
            reader.pause().stop().destroy();
            AppStart.close();
            AdConfigCache.getInstance().adCache.remove(667);
        }
    }

    /**
     * From the app's start, the reader's free-ad video from a Galtedor source: the SDK's screen
     * plays it over the reader; closed after the reward, the screen finishes, and the reader tells
     * the reward.
     */
    @Test
    public void aGaltedorVideoClosesItsScreenOverTheReaderAndRewards() throws Exception {
        ActionUrl.setBaseUrl(null);
        server.stop();
        server = AppStart.serveSite(14, "[{cp: 'galtedor', appKey: 'standin-app', placeId: 'reward-gt-14', adType: 11, siteId: 14}]");
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<ReadActivity> reader = openReaderFromTheStart();
        try {
            waitForServedConfig(reader.get(), "galtedor", 0);
            reader.get().onClickVideoIgnoreAd(14); // the ignore-ad sheet's 看视频 button
            waitFor("the video screen", () -> shadowOf(app).peekNextStartedActivity() != null);
            ActivityController<MHRewardVideoActivity> video = Robolectric.buildActivity(MHRewardVideoActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup();
            AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close").performClick();
            ShadowLooper.idleMainLooper();
            assertTrue("the video screen is finished", video.get().isFinishing());
            assertEquals("观看成功，20分钟内阅读页免广告", ShadowToast.getTextOfLatestToast());
            video.pause().stop().destroy();
        } finally {
            reader.pause().stop().destroy();
            AppStart.close();
        }
    }

    /**
     * From the app's start, the reader's free-ad video asked for again (the start's own reader, a
     * new install's, asked for the site first): the first is watched and closed, and the reader's
     * next 看视频 plays another video, which rewards too.
     */
    @Test
    public void theReadersSecondFreeAdVideoPlaysAndRewards() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<ReadActivity> reader = openReaderFromTheStart();
        try {
            waitForServedConfig(reader.get(), "guangdiantong", 0);
            for (int i = 1; i <= 2; i++) {
                ShadowToast.reset();
                reader.get().onClickVideoIgnoreAd(14); // the ignore-ad sheet's 看视频 button
                waitFor("video " + i, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                        && AppStart.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ad reward-14"));
                ShadowLooper.idleMainLooper();
                assertEquals("观看成功，20分钟内阅读页免广告", ShadowToast.getTextOfLatestToast());
                AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close").performClick(); // the user closes it
                ShadowLooper.idleMainLooper();
            }
        } finally {
            reader.pause().stop().destroy();
            AppStart.close();
        }
    }

    /** Starts the app and opens book 10000 in the reader, as a tap on it does. */
    private static ActivityController<ReadActivity> openReaderFromTheStart() {
        List<Activity> screens = AppStart.start(false);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        JsonUtils.openBook(screens.get(screens.size() - 1), false, 10000, 0, "");
        return Robolectric.buildActivity(ReadActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }


    /** With site 14 served by the sources (and PTG ads by the same server), fetches its config and loads its video on the reader. */
    private List<String> load(Activity reader, String sources) throws Exception {
        ActionUrl.setBaseUrl(null);
        server.stop();
        server = AppStart.serveSite(14, sources);
        System.setProperty("ptg.ad.server", server.baseUrl());
        AdConfig.getInstance().showRewardAd(reader, 1, 1, 14);
        waitForServedConfig(reader, JsonParser.parseString(sources).getAsJsonArray().get(0).getAsJsonObject().get("cp").getAsString(), 0);
        return load(reader);
    }

    /**
     * Waits for site 14's config from this test's server (its first source of the given network,
     * and its poolSwitch). An earlier test's request answered late caches that test's config: it
     * is forgotten and the site preloaded again, as the reader's opening does.
     */
    private void waitForServedConfig(Activity reader, String network, int poolSwitch) throws InterruptedException {
        waitFor("site 14's config", () -> {
            AdConfigResponse cached = AdConfigCache.getInstance().getCachedAd(14);
            if (cached != null && (!network.equals(cached.adContentList.get(0).cp) || cached.poolSwitch != poolSwitch)) {
                forgetSites();
                AdConfig.getInstance().requestAd(reader, 1, 1, 14);
                return false;
            }
            return cached != null;
        });
    }

    /** Loads the free-ad video on the reader, as the reader's "watch a video" does; returns what its listener hears. */
    private static List<String> load(Activity reader) {
        List<String> events = new ArrayList<>();
        RewardVideoAd2 rewardAd = new RewardVideoAd2(14, 1, 1, "");
        rewardAd.setLoadPolicy(2);
        rewardAd.setListener(new AdRewardListener() {
            @Override
            public void onReward(Context context, AdRequest request) {
                events.add("reward");
            }

            @Override
            public void onAdClose(boolean reached, boolean manual) {
                events.add("close " + reached);
            }

            @Override
            public void onAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onAdReady(AdController ad) {
                events.add("ready");
            }

            @Override
            public void onAdExposed() {
                events.add("exposed");
            }

            @Override
            public void onError(int code, String msg) {
                events.add("error " + code);
            }
        });
        rewardAd.load(reader);
        return events;
    }
}
