package app.reader.page.controller;

import static com.evveza.adreader.AppStart.find;
import static com.evveza.adreader.AppStart.shows;
import static com.evveza.adreader.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.evveza.adreader.AppStart;
import com.evveza.adreader.activity.ReadActivity;
import com.evveza.adreader.activity.WebViewActivity;
import com.evveza.adreader.model.BookShelfItem;
import com.evveza.adreader.service.api.ShelfApi;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.data.database.AppDatabase;
import com.evveza.data.database.model.BookReadHistoryItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.chapterend.config.ChapterEndAdLoader;
import ad.config.cache.AdConfigCache;
import ad.local.store.AdLocalStore;
import ad.page.manager.InsertAdManager;
import app.ad.manager.AdSiteRegistry;
import app.reader.constants.JsonUtils;
import app.reader.main.data.shelf.BookShelfManager;
import stubs.server.StubServer;

/**
 * Reading a book as the program joins it: the app starts (AppStart), a book of the stand-in server
 * (src/test/resources/reader/paged-book.json: three chapters of several pages) is put on the shelf
 * as the store does and opened in ReadActivity, which fetches its chapters from the server. Pages
 * are turned through PageView as the volume keys and auto paging do. No ad is configured, so the
 * chapter ad page that the first turn schedules is passed over; with the server's ad sites, an ad
 * page shows the stand-in's ad. Leaving the reader saves the progress it reopens at; a book opened
 * from the store is read as a temporary shelf book.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadPageControllerTest {

    private static final int BOOK = 70000;
    private static final String PAGED_BOOK = "src/test/resources/reader/paged-book.json";

    /** Waits until the chapter after the current one is stored and paged (or there is none). */
    private static void settle(ReadPageController controller) throws InterruptedException {
        waitFor("the next chapter", () -> controller.currentChapter.isLastChapter()
                || ReadPageController.getNextPages(controller) != null);
    }

    /** The last activity started of that class (others the screens started meanwhile are passed over). */
    private static Intent lastStarted(Class<? extends Activity> type) {
        Intent found = null;
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                found = intent;
            }
        }
        assertNotNull(type.getSimpleName() + " started", found);
        return found;
    }

    private static String position(ReadPageController controller) {
        TxtPage page = controller.getCurrentPage();
        assertNotEquals("stopped on an ad page with no ad", ReadPageController.PAGE_AD, page.type);
        return controller.currentChapter.getChapterId() + ":" + page.index;
    }

    private StubServer server;
    private Activity main;

    private void serve(String dataFile) {
        System.setProperty("evveza.stub.data", dataFile);
        server = StubServer.start(0);
        System.clearProperty("evveza.stub.data");
        ActionUrl.setBaseUrl(server.baseUrl());
    }

    /** The app started, the stand-in server serving the paged book, the book put on the shelf as the store does. */
    @Before
    public void startWithBookOnShelf() throws InterruptedException {
        List<Activity> screens = AppStart.start(false);
        main = screens.get(screens.size() - 1);
        BookShelfManager.getInstance().clear(); // the singleton outlives an earlier test's database
        serve(PAGED_BOOK);
        ShelfApi.instance().getBookDetailAddToBookShelf(main, String.valueOf(BOOK), "", null);
        waitFor("the book on the shelf", () -> BookShelfManager.getInstance().isInShelf(BOOK));
    }

    /** Stops the server; the ad configs and settings one served are forgotten (the singletons outlive a test). */
    @After
    public void stopServer() {
        ActionUrl.setBaseUrl(null);
        server.stop();
        AdConfigCache.getInstance().adCache.clear();
        for (int site : new int[]{3, 5, 15, 75, 80}) {
            AdSiteRegistry.getInstance().getLoader(site).setContentConfig(null);
        }
        for (int site : new int[]{75, 80}) { // and the insert ads' settings (readInit) with their request state
            InsertAdManager insertAds = (InsertAdManager) AdSiteRegistry.getInstance().getLoader(site);
            insertAds.setHoverConfig(null);
            insertAds.resetRequestFlag();
            insertAds.failCount = 0;
        }
        AppStart.close();
    }

    /** Opens the book as the screens do; returns the reader once its page is settled. */
    private ActivityController<ReadActivity> openReader() throws InterruptedException {
        JsonUtils.openBook(main, true, BOOK, 0, "");
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class, lastStarted(ReadActivity.class)).setup();
        waitFor("the first chapter", () -> ReadActivity.getReadController(reader.get()) != null
                && ReadActivity.getReadController(reader.get()).currentChapter != null);
        settle(ReadActivity.getReadController(reader.get()));
        return reader;
    }

    @Test
    public void turnsPagesAcrossChapterEndsAndAdPages() throws Exception {
        ReadPageController controller = ReadActivity.getReadController(openReader().get());

        // The book's first chapter opens on the book's detail page.
        PayableChapter first = controller.currentChapter;
        assertEquals(BOOK + 1, first.getChapterId());
        assertEquals(ReadPageController.PAGE_DETAIL, controller.getCurrentPage().type);

        List<String> forward = new ArrayList<>();
        forward.add(position(controller));
        while (true) {
            controller.flipNextPage();
            settle(controller);
            String at = position(controller);
            if (at.equals(forward.get(forward.size() - 1))) {
                break;
            }
            forward.add(at);
            if (forward.size() == 2) {
                assertTrue("the first turn schedules a chapter ad page", first.isAdInserted());
            }
        }
        // Every page of each chapter in order, then the next chapter from its first page.
        int chapters = 1;
        for (int i = 1; i < forward.size(); i++) {
            String[] before = forward.get(i - 1).split(":");
            String[] after = forward.get(i).split(":");
            if (before[0].equals(after[0])) {
                assertEquals(Integer.parseInt(before[1]) + 1, Integer.parseInt(after[1]));
            } else {
                assertEquals(Integer.parseInt(before[0]) + 1, Integer.parseInt(after[0]));
                assertEquals("0", after[1]);
                chapters++;
            }
        }
        assertEquals(3, chapters);
        assertTrue(controller.currentChapter.isLastChapter());
        assertTrue("more than one page a chapter", forward.size() > 6);
        assertFalse("the ad page without an ad was passed over", first.isAdInserted());

        // The turn after the book's last page opens the end recommendation page.
        Intent end = lastStarted(WebViewActivity.class);
        assertEquals("recommend_end_page", end.getStringExtra(WebViewActivity.EXTRA_FROM));

        // Back to the detail page over the same pages, across the chapter starts.
        List<String> backward = new ArrayList<>();
        backward.add(position(controller));
        while (true) {
            controller.pageView.startPrePage();
            settle(controller);
            String at = position(controller);
            if (at.equals(backward.get(backward.size() - 1))) {
                break;
            }
            backward.add(at);
        }
        Collections.reverse(backward);
        assertEquals(forward, backward);
    }

    /**
     * The reader opened again on its book (its position let go, as a new open of the screen does)
     * has its page's size set again, as by a rotation there and back, before its page is loaded
     * again: the chapter held is laid out anew.
     */
    @Test
    public void aResizeAfterThePositionIsReloadedLaysTheChapterOutAgain() throws Exception {
        ReadPageController controller = ReadActivity.getReadController(openReader().get());
        int chapter = controller.currentChapter.getChapterId();
        controller.reloadPosition();
        controller.onSizeChanged(controller.pageView.getWidth(), controller.pageView.getHeight());
        assertNotNull(controller.getCurrentPage());
        assertEquals(chapter, controller.currentChapter.getChapterId());
    }

    /**
     * With the ad sites of the server's data file (site 15: page ads from the GDT stand-in), the
     * reader fetches the site's config and loads an ad: a page turn comes onto the ad page showing it.
     */
    @Test
    public void turnsOntoAnAdPageShowingTheStandInsAd() throws Exception {
        ReadPageController controller = turnOntoTheAdPage(63);
        assertEquals(View.VISIBLE, controller.chapterAdHelper.adContainer.getVisibility());
        assertTrue(shows(controller.chapterAdHelper.pageContainer, "Plain ad for position page-15"));
    }

    /**
     * Site 15's source of ad type 10 (the GDT stand-in's splash, a SplashAd2): the ad page seen is
     * only exposed, so turned back from and on again, it is still there; once its ad is tapped, it
     * is a clicked ad page, which the reader drops once left.
     */
    @Test
    public void aSplashAdPageIsDroppedOnlyOnceTapped() throws Exception {
        ReadPageController controller = turnOntoTheAdPage(10);
        for (boolean tapped : new boolean[]{false, true}) {
            show(controller.pageView.getRootView());
            TextView ad = find(controller.chapterAdHelper.pageContainer, "Ad page-15");
            assertNotNull("the splash shown, tapped " + tapped, ad);
            if (tapped) {
                ad.performClick();
            }
            controller.pageView.startPrePage();
            settle(controller);
            controller.flipNextPage();
            settle(controller);
            assertEquals("on the ad page again, tapped " + tapped, !tapped, controller.getCurrentPage().type == ReadPageController.PAGE_AD);
        }
    }

    /** Serves the paged book with the server data file's ad sites, site 15's source of that ad type; turns onto the first ad page. */
    private ReadPageController turnOntoTheAdPage(int pageAdType) throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(PAGED_BOOK)), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray sites = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data/books.json")),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("adSites");
        for (JsonElement site : sites) {
            if (site.getAsJsonObject().get("siteId").getAsInt() == 15) {
                site.getAsJsonObject().getAsJsonArray("adContentList").get(0).getAsJsonObject().addProperty("adType", pageAdType);
            }
        }
        data.add("adSites", sites);
        Path withAds = Files.createTempFile("paged-book-ads", ".json");
        withAds.toFile().deleteOnExit();
        Files.write(withAds, data.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        serve(withAds.toString());
        BookShelfManager.getInstance().remove(BOOK, false); // read from the first chapter, whatever an earlier test read

        ReadPageController controller = ReadActivity.getReadController(openReader().get());
        waitFor("site 15's ad", () -> controller.chapterAdHelper.isReady());
        for (int turns = 0; controller.getCurrentPage().type != ReadPageController.PAGE_AD && turns < 20; turns++) {
            controller.flipNextPage();
            settle(controller);
        }
        assertEquals(ReadPageController.PAGE_AD, controller.getCurrentPage().type);
        return controller;
    }

    /**
     * The reader's insert ads: with the server's reader ad settings (readInit: the chapter hover and
     * chapter pop configs) and ad sites 75 and 80, a text page shown (a frame drawn once the turn has
     * ended) loads both; the next ad page shows the chapter pop ad, the one after it the hover ad.
     */
    @Test
    public void showsTheChapterPopThenTheHoverInsertAdOnAdPages() throws Exception {
        serveWithTheServersAds();

        ReadActivity reader = openReader().get();
        ReadPageController controller = ReadActivity.getReadController(reader);
        waitFor("the reader's ad settings", () -> ((InsertAdManager) AdSiteRegistry.getInstance().getLoader(80)).hoverConfig != null);
        Canvas frame = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        List<String> shown = new ArrayList<>();
        for (int turns = 0; shown.size() < 2 && turns < 20; turns++) {
            controller.flipNextPage();
            settle(controller);
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // the turn's animation (and a hover ad's stay) passes
            reader.getWindow().getDecorView().draw(frame);
            waitFor("sites 75 and 80's configs", () -> AdConfigCache.getInstance().isCached(75) && AdConfigCache.getInstance().isCached(80)); // asked for by the first text page shown, read by the next
            for (int i = 0; i < 50; i++) { // the ad loads that the shown page started answer
                ShadowLooper.idleMainLooper();
                Thread.sleep(10);
            }
            if (controller.getCurrentPage().type == ReadPageController.PAGE_AD) {
                for (String place : new String[]{"pop-80", "hover-75"}) {
                    if (shows(controller.chapterAdHelper.pageContainer, "Plain ad for position " + place) && !shown.contains(place)) {
                        shown.add(place);
                    }
                }
            }
        }
        assertEquals(List.of("pop-80", "hover-75"), shown);
    }

    /** Serves the paged book with the server data file's ad sites and reader ad settings (readInit). */
    private void serveWithTheServersAds() throws Exception {
        serveWithTheServersAds(0);
    }

    /** The same, with site 5's config (the page banner's) answered that many milliseconds late. */
    private void serveWithTheServersAds(long bannerDelayMillis) throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(PAGED_BOOK)), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject served = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data/books.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement site : served.getAsJsonArray("adSites")) {
            if (site.getAsJsonObject().get("siteId").getAsInt() == 5) {
                site.getAsJsonObject().addProperty("delayMillis", bannerDelayMillis);
            }
        }
        data.add("adSites", served.get("adSites"));
        data.add("readInit", served.get("readInit"));
        Path withAds = Files.createTempFile("paged-book-reader-ads", ".json");
        withAds.toFile().deleteOnExit();
        Files.write(withAds, data.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        serve(withAds.toString());
        BookShelfManager.getInstance().remove(BOOK, false);
    }

    /** Turns one page and lets the page show: the turn's animation, a frame drawn, the loads it starts answered. */
    private static void turnAndShow(ReadActivity reader, ReadPageController controller) throws InterruptedException {
        controller.flipNextPage();
        settle(controller);
        show(reader.getWindow().getDecorView());
    }

    /** Lets the page turned to show: the turn's animation, a frame of the screen drawn, the loads it starts answered. */
    private static void show(View screen) throws InterruptedException {
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        screen.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /**
     * The chapter-end card: with the server's site 3 (a Pangle feed source) and readInit's
     * chapterEndAd (every chapter), a chapter's ad is loaded as it is entered; past the first
     * chapter end, the last page of each chapter shows the card with the stand-in's ad (its title
     * "Ad chapter-end-3"), which is counted as exposed.
     */
    @Test
    public void showsTheChapterEndCardPastAChapterEnd() throws Exception {
        serveWithTheServersAds();
        ReadActivity reader = openReader().get();
        ReadPageController controller = ReadActivity.getReadController(reader);
        int exposed = -1;
        List<Integer> withCard = new ArrayList<>();
        for (int turns = 0; turns < 20 && !(controller.currentChapter.isLastChapter()
                && controller.getCurrentPage().type == ReadPageController.PAGE_RECOM); turns++) {
            turnAndShow(reader, controller);
            if (controller.currentChapter.getChapterId() == BOOK + 1) {
                continue; // the first chapter's ad may come only after its last page was drawn
            }
            if (exposed < 0) {
                exposed = AdLocalStore.getDailyCountByKey(ChapterEndAdLoader.EXPOSED_COUNT_KEY);
            }
            View card = controller.recomView.findViewById(com.evveza.ad.R.id.chapter_end_anchor_inner);
            TextView title = card == null ? null : find(card, "Ad chapter-end-3");
            if (controller.getCurrentPage().type == ReadPageController.PAGE_RECOM && title != null && title.isShown()) {
                withCard.add(controller.currentChapter.getChapterId());
            }
        }
        assertEquals(List.of(BOOK + 2, BOOK + 3), withCard);
        assertEquals(exposed + 2, AdLocalStore.getDailyCountByKey(ChapterEndAdLoader.EXPOSED_COUNT_KEY));
    }

    /**
     * The page banner: the reader opens while the server's site 5 (a GDT native source) is still
     * answering its config, as over a phone's network; the banner shows the stand-in's ad within
     * the next pages and stays on every text page turned to after. Left (home) and come back to,
     * the reader requests no banner while away and refreshes it at its interval again after.
     */
    @Test
    public void pageTurnsShowTheBanner() throws Exception {
        serveWithTheServersAds(2000);
        // The config that the start's reader fetched is forgotten, as on a phone's first start.
        AdConfigCache.getInstance().adCache.remove(5);
        AdSiteRegistry.getInstance().getLoader(5).setContentConfig(null);
        ActivityController<ReadActivity> screen = openReader();
        ReadActivity reader = screen.get();
        ReadPageController controller = ReadActivity.getReadController(reader);
        assertFalse("the banner's config still on its way", AdConfigCache.getInstance().isCached(5));
        String first = null;
        int kept = 0;
        for (int turns = 0; turns < 10; turns++) {
            turnAndShow(reader, controller);
            if (controller.getCurrentPage().type == ReadPageController.PAGE_TEXT) {
                boolean banner = controller.bannerAdController.bannerContainer.isShown()
                        && shows(controller.bannerAdController.bannerContainer, "Ad banner-5");
                if (first != null) {
                    assertTrue("the banner kept on " + position(controller), banner);
                    kept++;
                } else if (banner) {
                    first = position(controller);
                }
            }
        }
        assertNotNull("the banner shown", first);
        assertTrue(kept > 1);

        // Read on for a minute: each refresh (one ad session of site 5) replaces the timer, so the
        // banner refreshes once per its 5 s, not once more for every refresh before.
        int sessions = siteSessions(5);
        readFor(60);
        assertTrue(siteSessions(5) - sessions <= 13);

        // The reader left for 10 s requests nothing; come back to, it refreshes the banner again.
        screen.pause().stop();
        sessions = siteSessions(5);
        readFor(10);
        assertEquals("requests while away", sessions, siteSessions(5));
        screen.restart().resume();
        readFor(30);
        assertTrue("refreshes after coming back", siteSessions(5) - sessions >= 4);
        assertTrue(shows(controller.bannerAdController.bannerContainer, "Ad banner-5"));
    }

    /** Lets that many seconds pass on the main looper; the reports they sent arrive. */
    private static void readFor(int seconds) throws InterruptedException {
        for (int second = 0; second < seconds; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(5);
        }
        Thread.sleep(500);
    }

    private int siteSessions(int siteId) {
        return (int) server.reports("session").stream().filter(report -> report.get("siteId").getAsInt() == siteId).count();
    }

    /**
     * Leaving the reader saves the page into the shelf item and the read history; the book opened
     * again from the (reloaded) shelf starts on that page.
     */
    @Test
    public void savesProgressAndReopensAtIt() throws Exception {
        ActivityController<ReadActivity> reader = openReader();
        ReadPageController controller = ReadActivity.getReadController(reader.get());
        while (controller.currentChapter.getChapterId() != BOOK + 2 || controller.getCurrentPage().index != 1) {
            controller.flipNextPage();
            settle(controller);
        }
        String left = position(controller);
        int offset = controller.getCurrentPage().displayOffset;
        assertTrue(offset > 0);
        // The reader keeps a just restored offset for a second after it opened or was last sent to a place.
        waitFor("a second of reading", () -> System.currentTimeMillis()
                - Math.max(reader.get().getOnCreateTime(), reader.get().getJumpOnNewIntentTime()) > 1000);
        reader.pause().stop().destroy();

        BookShelfManager.getInstance().clear();
        BookShelfItem saved = BookShelfManager.getInstance().getBook(BOOK);
        assertEquals(BOOK + 2, saved.getChapterIndex());
        assertEquals(offset, saved.getDisplayOffset());
        waitFor("the read history", () -> {
            BookReadHistoryItem history = AppDatabase.getInstance().bookReadHistoryDao().queryByBookId(BOOK);
            return history != null && history.chapterIndex == BOOK + 2 && history.displayOffset == offset;
        });

        assertEquals(left, position(ReadActivity.getReadController(openReader().get())));
    }
}
