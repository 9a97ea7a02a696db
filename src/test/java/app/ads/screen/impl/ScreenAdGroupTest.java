package app.ads.screen.impl;

import static com.evveza.adreader.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evveza.adreader.AppStart;
import com.evveza.adreader.activity.ReadActivity;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.ui.main.welfare.child.web.takeBox.TakeBoxView;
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
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import ad.fullscreen.FullScreenAdManager;
import ad.local.store.AdLocalStore;
import ad.popup.RewardCache;
import app.reader.constants.JsonUtils;
import app.reader.page.controller.ReadPageController;
import stubs.server.StubServer;

/**
 * The reader's treasure box (site 15's screen ad group, layout 5005) as the program joins it: with
 * readInit's treasureBoxCfg and the reader's wabao act (type 18) served, reading on brings an ad
 * page that shows the box's panel with the box state of /welfare/wabao/info. Each show is recorded,
 * so with two boxes a day, the book's chapter ad pages (a fourth chapter added: three of them)
 * show two, and the last none.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenAdGroupTest {

    private StubServer server;
    private ActivityController<ReadActivity> reader;

    /** Closes the screens and stops the server; the box's configs are forgotten (the singletons outlive a test). */
    @After
    public void stop() {
        if (reader != null) {
            reader.pause().stop();
        }
        ActionUrl.setBaseUrl(null);
        server.stop();
        RewardCache.getInstance().setWaBaoCfg(null);
        FullScreenAdManager.getInstance().setTouchCfg(null);
        AppStart.close();
        MMKV.mmkvWithID(AdLocalStore.AdPrefKeys.KV_ID, MMKV.MULTI_PROCESS_MODE).clear(); // the box's shows today
    }

    @Test
    public void readingOnShowsTheTreasureBox() throws Exception {
        List<Activity> screens = AppStart.start(false);
        JsonObject pagedBook = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("src/test/resources/reader/paged-book.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        server = AppStart.serveData(data -> {
            JsonObject book = pagedBook.getAsJsonArray("books").get(0).getAsJsonObject();
            book.getAsJsonArray("chapters").add(book.getAsJsonArray("chapters").get(2)); // a fourth chapter: three ad pages
            data.getAsJsonArray("books").add(book);
            JsonObject readInit = data.getAsJsonObject("readInit");
            readInit.remove("chapterHoverCfg"); // no insert ads: the ad pages show site 15's ad
            readInit.remove("readChapterPopCfg");
            // two a day, from the start, no price floor (the reward pool holds no ad here)
            readInit.add("treasureBoxCfg", JsonParser.parseString("{timeLimit: 2, firstReadTime: 0, nonFirstReadTime: 0, ecpm: -1}"));
            data.getAsJsonArray("benefitActs").add(JsonParser.parseString("{id: 1801, taskType: 18, key: 'wabao', title: 'Treasure box',"
                    + " rewardType: 2, amounts: [0], styles: [{id: 18, style: 1, posSet: '3', extra: {intro: 'Read on to open boxes'}}]}"));
        });
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        JsonUtils.openBook(screens.get(screens.size() - 1), false, 70000, 0, "");
        reader = Robolectric.buildActivity(ReadActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        ReadActivity read = reader.get();
        waitFor("the first chapter", () -> ReadActivity.getReadController(read) != null
                && ReadActivity.getReadController(read).currentChapter != null);
        waitFor("the wabao config", () -> RewardCache.getInstance().getWaBaoCfg() != null);
        ReadPageController controller = ReadActivity.getReadController(read);
        Set<TakeBoxView> shown = new HashSet<>();
        for (int turns = 0; turns < 20; turns++) { // to the book's end
            controller.flipNextPage();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            read.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
            for (int i = 0; i < 50; i++) { // the loads the shown page started answer
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            TakeBoxView box = AppStart.viewIn(controller.chapterAdHelper.pageContainer, TakeBoxView.class);
            if (controller.getCurrentPage().type == ReadPageController.PAGE_AD && box != null && box.isShown()) {
                assertTrue(AppStart.shows(box, "Treasure box 1/3") && AppStart.shows(box, "直接领取"));
                shown.add(box);

            }
        }
        assertEquals("boxes shown (two a day)", 2, shown.size());
    }
}
