package com.evveza.adreader.activity;

import static com.evveza.adreader.AppStart.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.evveza.ad.reader.view.RewardWithdrawView;
import com.evveza.adreader.AppStart;
import com.evveza.adreader.bean.read.CoinExcChangeBean;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
import app.ad.config.bean.PopTimeCfg;
import app.ad.runtime.AdRuntimeConfig;
import app.bookstore.exchange.ReadSettingManager;
import app.reader.constants.JsonUtils;
import app.reader.main.data.shelf.BookShelfManager;
import app.reader.page.controller.ReadPageController;
import stubs.server.StubServer;

/**
 * The reader's reward configs and books as the server's data file holds them (a copy of it,
 * AppStart.serveData), from the app's start: the reader reads them through its own requests and
 * keeps them for the features they feed.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadServedConfigTest {

    private StubServer server;
    private ActivityController<ReadActivity> reader;
    /** The reader's settings and ad config that outlive the test, as it found them. */
    private final CoinExcChangeBean keptExchange = ReadSettingManager.getInstance().getCoinExcChangeBean();
    private final PopTimeCfg keptOpeningAd = AdRuntimeConfig.getNormalAdConfig();

    @After
    public void closeTheApp() {
        ReadSettingManager.getInstance().setCoinExchange(keptExchange);
        AdRuntimeConfig.setNormalAdConfig(keptOpeningAd);
        if (reader != null) {
            reader.pause().stop().destroy();
        }
        AppStart.close();
        BookShelfManager.getInstance().clear(); // the book it put on the shelf, read again from the next test's database
        AdConfigCache.getInstance().adCache.remove(58);
        ActionUrl.setBaseUrl(null);
        if (server != null) {
            server.stop();
        }
    }

    /** Serves a copy of the data file with the edit, starts the app and opens the book in the reader, as a tap on it does. */
    private ReadActivity openReader(Consumer<JsonObject> edit, int bookId) throws Exception {
        server = AppStart.serveData(edit);
        List<Activity> screens = AppStart.start(false);
        BookShelfManager.getInstance().clear(); // the singleton outlives an earlier test's database
        BookShelfManager.getInstance().remove(bookId, false); // opened from the store, not from an earlier test's shelf
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        JsonUtils.openBook(screens.get(screens.size() - 1), false, bookId, 0, "");
        reader = Robolectric.buildActivity(ReadActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return reader.get();
    }

    /**
     * /read/config carries the data file's chapter-end withdrawal card (withdrawCfg): reading a
     * book of several pages a chapter, the first chapter's last page shows the card with its
     * amounts; its 看视频 plays site 58's video (a GDT reward slot in the data file's copy), which
     * rewards, and the amount then reads 去提现 (a guest is asked to sign in to withdraw it).
     */
    @Test
    public void theWithdrawalCardShowsAtAChapterEndAndItsVideoRewards() throws Exception {
        String paged = new String(Files.readAllBytes(Paths.get("src/test/resources/reader/paged-book.json")), StandardCharsets.UTF_8);
        ReadActivity read = openReader(data -> {
            data.add("books", JsonParser.parseString(paged).getAsJsonObject().get("books"));
            data.add("withdrawCfg", JsonParser.parseString("{id: 1, startChapter: 1, interval: 1, times: 3, cash1: 30, cash2: 50, cash3: 100}"));
            data.getAsJsonArray("adSites").add(JsonParser.parseString("{siteId: 58, adContentList: [{cp: 'guangdiantong',"
                    + " appKey: 'standin-app', placeId: 'reward-58', adType: 11, siteId: 58}]}"));
        }, 70000);
        waitFor("the withdrawal card's config", () -> ReadActivity.getRecomView(read) != null
                && ReadActivity.getRecomView(read).chapterEndParams.rewardWithDrawCfg != null);
        ReadPageController controller = ReadActivity.getReadController(read);
        waitFor("the first chapter", () -> controller.currentChapter != null);
        for (int turns = 0; turns < 6 && controller.getCurrentPage().type != ReadPageController.PAGE_RECOM; turns++) {
            controller.flipNextPage();
            waitFor("the next pages", () -> ReadPageController.getNextPages(controller) != null);
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the turn's animation passes
            read.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        }
        View card = AppStart.viewIn(controller.recomView, RewardWithdrawView.class);
        assertTrue("the chapter's last page shows the card", card != null && card.isShown());
        assertTrue(AppStart.shows(card, "现金红包仅剩 99 个，点击提现秒到账") && AppStart.shows(card, "0.5元"));

        ShadowToast.reset();
        ((View) AppStart.find(card, "看视频").getParent()).performClick();
        waitFor("the video", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppStart.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ad reward-58"));
        AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close").performClick();
        waitFor("the reward", () -> "观看成功，奖励已下发".equals(ShadowToast.getTextOfLatestToast()) && AppStart.shows(card, "去提现"));
    }

    /**
     * A fee book that its data file entry makes free for members (vipFree) is answered so
     * (bookVipFree in the reader's config): the reader's menu keeps its 下载.
     */
    @Test
    public void aFeeBookFreeForMembersKeepsTheReadersDownload() throws Exception {
        ReadActivity read = openReader(data -> {
            for (JsonElement book : data.getAsJsonArray("books")) {
                if (book.getAsJsonObject().get("bookId").getAsInt() == 60000) {
                    book.getAsJsonObject().addProperty("vipFree", 1);
                }
            }
        }, 60000);
        read.toggleMenu();
        View listen = AppStart.find(ReadActivity.getReadMenu(read), "听书");
        waitFor("the reader's config", listen::isShown);
        ShadowLooper.idleMainLooper();
        assertTrue(AppStart.find(ReadActivity.getReadMenu(read), "下载").isShown());
    }
}
