package com.evveza.adreader.ui.read.readPage.recommend;

import static com.evveza.adreader.AppStart.find;
import static com.evveza.adreader.AppStart.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TextView;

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

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.config.cache.AdConfigCache;
import ad.local.store.AdLocalStore;
import ad.popup.AdConfig;
import app.bookstore.exchange.ReadSettingManager;
import app.reader.constants.JsonUtils;
import app.reader.main.data.shelf.BookShelfManager;
import app.reader.page.controller.ReadPageController;
import stubs.server.StubServer;

/**
 * The chapter-end video link: from the app's start, with two text links served (a video link,
 * type 4, and a coin-exchange link of weight 0) and site 14's reward video ready, a guest reads a book of
 * several pages a chapter from the store, back from the recharge page (the reader reads its config
 * again); a chapter's last page shows the video link 看视频, and a tap on it plays site 14's video,
 * which rewards (观看成功，奖励已下发).
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterEndVideoLinkTest {

    private static final int BOOK = 70000;

    private StubServer server;
    private ActivityController<ReadActivity> opened;

    @After
    public void closeTheApp() {
        if (opened != null) {
            opened.pause().stop().destroy();
        }
        AppStart.close();
        BookShelfManager.getInstance().clear(); // the book it put on the shelf, read again from the next test's database
        ActionUrl.setBaseUrl(null);
        server.stop();
        AdConfigCache.getInstance().adCache.remove(14);
        ReadSettingManager.getInstance().setCoinExchange(null); // the served text links
        MMKV.mmkvWithID(AdLocalStore.AdPrefKeys.KV_ID, MMKV.MULTI_PROCESS_MODE).clear(); // the ad-free time the video granted
    }

    @Test
    public void aChaptersLastPageShowsTheVideoLinkAndItsVideoRewards() throws Exception {
        TextView link = linkOnAChaptersLastPage("[{type: 4, exposeRatio: 1, description: '看视频免广告'},"
                + " {type: 1, exposeRatio: 0, description: '金币兑换免广告'}]", "看视频");
        assertNotNull("a chapter's last page shows the video link", link);

        ShadowToast.reset();
        link.performClick();
        waitFor("the video", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppStart.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ad reward-14"));
        waitFor("the reward", () -> "观看成功，奖励已下发".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The coin-exchange text link, the only one weighted, shows on a chapter's last page. */
    @Test
    public void aChaptersLastPageShowsTheWeightedTextLink() throws Exception {
        TextView link = linkOnAChaptersLastPage("[{type: 4, exposeRatio: 0, description: '看视频免广告'},"
                + " {type: 1, exposeRatio: 1, description: '金币兑换免广告'}]", "金币兑换免广告");
        assertNotNull("a chapter's last page shows the text link", link);
    }

    /**
     * From the app's start with these text links served, opens the store's book, comes back from the recharge page and
     * turns pages until a chapter's last page shows the given text; null if none does in 20 turns.
     */
    private TextView linkOnAChaptersLastPage(String textLinks, String text) throws Exception {
        String paged = new String(Files.readAllBytes(Paths.get("src/test/resources/reader/paged-book.json")), StandardCharsets.UTF_8);
        server = AppStart.serveData(data -> {
            data.add("books", JsonParser.parseString(paged).getAsJsonObject().get("books"));
            data.add("textLinkList", JsonParser.parseString(textLinks));
        });
        List<Activity> screens = AppStart.start(false);
        BookShelfManager.getInstance().clear(); // the singleton outlives an earlier test's database
        BookShelfManager.getInstance().remove(BOOK, false);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        JsonUtils.openBook(screens.get(screens.size() - 1), false, BOOK, 0, ""); // the store's book link
        opened = Robolectric.buildActivity(ReadActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        ReadActivity reader = opened.get();
        waitFor("the first chapter", () -> ReadActivity.getReadController(reader) != null
                && ReadActivity.getReadController(reader).currentChapter != null);
        waitFor("site 14's config", () -> AdConfig.getInstance().isSiteReady(14));
        ReadSettingManager.getInstance().setCoinExchange(null); // an earlier test's
        reader.onActivityResult(23, Activity.RESULT_CANCELED, null); // back from the recharge page: the reader reads its config again
        waitFor("the text links", () -> ReadSettingManager.getInstance().getCoinExcChangeBean() != null);
        ReadPageController controller = ReadActivity.getReadController(reader);

        for (int turns = 0; turns < 20; turns++) {
            controller.flipNextPage();
            waitFor("the next chapter", () -> controller.currentChapter.isLastChapter()
                    || ReadPageController.getNextPages(controller) != null);
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the turn's animation passes
            reader.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
            ShadowLooper.idleMainLooper();
            TextView shown = find(controller.recomView, text);
            if (controller.getCurrentPage().type == ReadPageController.PAGE_RECOM && shown != null && shown.isShown()) {
                return shown;
            }
        }
        return null;
    }
}
