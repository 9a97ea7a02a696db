package app.reward.ad;

import static com.evveza.adreader.AppStart.shows;
import static com.evveza.adreader.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.evveza.adreader.service.api.action.ActionUrl;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import ad.cache.pool.AbsPoolManager;
import ad.config.cache.AdConfigCache;
import ad.local.store.AdLocalStore;
import ad.popup.AdConfig;
import ad.request.AdRequest;
import ad.view.event.AdRewardListener;
import app.ad.core.AdController;
import app.ad.filter.check.RewardInfoChecker;
import app.ad.manager.AdSiteRegistry;
import stubs.server.StubServer;

/**
 * The reader's free-ad reward video (site 14, as RewardVideoAd2Test) served by the PTG ad network:
 * the stand-in server's site 14 names the PTG network ("fanweisdk") or Huichuan ("hcsdk", whose
 * Noah SDK is served by PTG), and the PTG SDK asks the ad server "ptg.ad.server" for the video.
 */
@RunWith(RobolectricTestRunner.class)
public class PtgRewardVideoTest {

    private StubServer server;
    private String ptgServer;
    private final List<String> events = new ArrayList<>();

    @Before
    public void keepPtgServer() {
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
        MMKV.mmkvWithID(AdLocalStore.AdPrefKeys.KV_ID, MMKV.MULTI_PROCESS_MODE).clear();
    }

    /**
     * Site 14's config and the pools' requests and ads are forgotten, before and after: an earlier
     * test's reader may have left them (see RewardVideoAd2Test).
     */
    @Before
    @After
    public void forgetSites() {
        AdConfigCache.getInstance().adCache.remove(14);
        for (int site : new int[]{14, 667}) {
            AbsPoolManager<?> pool = (AbsPoolManager<?>) AdSiteRegistry.getInstance().registerLoader(site, RewardInfoChecker.class);
            pool.release();
            pool.setContentConfig(null);
            pool.clearPool();
            pool.clearSharedPool();
            pool.backupList.clear();
        }
    }

    /** Starts the stand-in server with the data file's site 14 naming the ad network cp. */
    private void serveSite14As(String cp) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data/books.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement site : data.getAsJsonArray("adSites")) {
            if (site.getAsJsonObject().get("siteId").getAsInt() == 14) {
                site.getAsJsonObject().getAsJsonArray("adContentList").get(0).getAsJsonObject().addProperty("cp", cp);
            }
        }
        Path file = Files.createTempFile("books", ".json");
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("evveza.stub.data", file.toString());
        server = StubServer.start(0);
        System.clearProperty("evveza.stub.data");
        ActionUrl.setBaseUrl(server.baseUrl());
    }

    /** The reader asks for its free-ad video as ReadActivity.onClickVideoIgnoreAd does. */
    private void askForTheVideo() throws InterruptedException {
        Activity reader = Robolectric.buildActivity(Activity.class).setup().get();
        AdConfig.getInstance().showRewardAd(reader, 1, 1, 14);
        waitFor("site 14's config", () -> AdConfigCache.getInstance().isCached(14));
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
    }

    @Test
    public void aHuichuanVideoWithNoPtgServerEndsInTheAppsError() throws Exception {
        System.clearProperty("ptg.ad.server");
        serveSite14As("hcsdk");
        askForTheVideo();
        waitFor("the load's answer", () -> !events.isEmpty());
        assertEquals("[error 20005]", events.toString());
    }

    @Test
    public void aPtgVideoFromTheServerPlaysAndRewards() throws Exception {
        serveSite14As("fanweisdk");
        System.setProperty("ptg.ad.server", server.baseUrl());
        askForTheVideo();
        waitFor("the video screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActivityController<PtgRewardVideoPortraitActivity> screen = Robolectric.buildActivity(PtgRewardVideoPortraitActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        View content = screen.get().getWindow().getDecorView();
        assertTrue(shows(content, "Plain ad for slot reward-14"));

        ShadowVideoView video = shadowOf(videoIn(content));
        video.getOnPreparedListener().onPrepared(null); // the video plays to its end
        video.getOnCompletionListener().onCompletion(null);
        ShadowLooper.idleMainLooper();
        assertEquals("[loaded, exposed, reward]", events.toString());

        screen.get().onBackPressed(); // the user closes it
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertEquals("[loaded, exposed, reward, close true]", events.toString());
    }

    private static VideoView videoIn(View view) {
        if (view instanceof VideoView) {
            return (VideoView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            VideoView found = videoIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
