package app.welfare.tab.sign;

import static com.evveza.adreader.AppStart.shows;
import static com.evveza.adreader.AppStart.waitFor;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TextView;

import com.evveza.ad.bean.sign.SignData;
import com.evveza.adreader.AppStart;
import com.evveza.adreader.R;
import com.evveza.adreader.activity.ReadActivity;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.ui.main.MainActivity;
import com.evveza.adreader.ui.main.welfare.child.web.BookWelfareDialog;
import com.evveza.adreader.ui.read.end.EndDialogFragment;
import com.google.gson.JsonArray;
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
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.cache.pool.AbsPoolManager;
import ad.config.cache.AdConfigCache;
import ad.local.store.AdLocalStore;
import ad.popup.AdCacheManager;
import ad.popup.AdConfig;
import app.ad.manager.AdManager;
import app.ad.manager.AdSiteRegistry;
import app.base.service.ServiceLocator;
import app.conf.SignConfig;
import app.db.entity.UserSession;
import app.reader.constants.JsonUtils;
import app.reader.main.data.shelf.BookShelfManager;
import app.reader.page.controller.ReadPageController;
import stubs.server.StubServer;

/**
 * A sign-in on a VIP prize's day (the data file's first prize served as type 1: 10 minutes of VIP
 * time; site 78 served for the end-of-period dialog, and the paged book), from the app's start:
 * signed in with the sign-in dialog, the app is VIP (the personal page shows the end date, the
 * reader turns onto no ad page); once the VIP time has passed, reading on brings the dialog's
 * 会员已到期.
 */
@RunWith(RobolectricTestRunner.class)
public class SignVipPrizeTest {

    private static final int BOOK = 71000;

    private StubServer server;
    private ActivityController<ReadActivity> reader;

    /** Closes the screens and stops the server; the VIP time, the sign days and the ad networks set up are forgotten (they outlive a test). */
    @After
    public void closeTheApp() {
        if (reader != null) {
            reader.pause().stop().destroy();
        }
        AppStart.close();
        BookShelfManager.getInstance().remove(BOOK, false); // the book read on (a temporary shelf book)
        ActionUrl.setBaseUrl(null);
        server.stop();
        UserSession.setVipEndTime(new Date(0));
        ServiceLocator.INSTANCE.get(SignConfig.class).setUserSigns(new HashMap<>());
        AdManager.SDK_CONTROLLER.providers.clear(); // the ad networks the reader's ads set up with this test's app (AdSdk's context)
    }

    /** The end dialog's state and the reader's ad sites (configs, pools) are reset, before and after: other readers leave them. */
    @Before
    @After
    public void forgetTheReadersAds() {
        MMKV.mmkvWithID(AdLocalStore.AdPrefKeys.KV_ID, MMKV.MULTI_PROCESS_MODE).clear();
        AdCacheManager.getInstance().resetState();
        AdCacheManager.getInstance().lastDialogTime = 0;
        AdConfigCache.getInstance().adCache.clear();
        for (int site : new int[]{3, 5, 15, 75, 78, 80, 667}) {
            if (AdSiteRegistry.getInstance().getLoader(site) == null) {
                continue; // no reader has made it yet
            }
            AdSiteRegistry.getInstance().getLoader(site).release();
            AdSiteRegistry.getInstance().getLoader(site).setContentConfig(null);
            if (AdSiteRegistry.getInstance().getLoader(site) instanceof AbsPoolManager) {
                ((AbsPoolManager<?>) AdSiteRegistry.getInstance().getLoader(site)).backupList.clear();
            }
        }
    }

    /** Turns a page forward or back, as the user reads on, and lets the page's checks and loads answer. */
    private void turn(ReadPageController controller, boolean forward) throws InterruptedException {
        if (forward) {
            controller.flipNextPage();
        } else {
            controller.pageView.startPrePage();
        }
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        reader.get().getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /**
     * A sign-in confirmed on the sign page on a day whose prize is 30 days without ads (43,200
     * minutes, type 2): the ad-free time ends 30 days later.
     */
    @Test
    public void aThirtyDayPrizeFreesTheAppOfAdsForThirtyDays() throws Exception {
        server = AppStart.serveData(data -> data.getAsJsonArray("signPrizes").get(0).getAsJsonObject()
                .addProperty("minutes", 30 * 24 * 60));
        AppStart.start(false);
        SignModel sign = new SignModel();
        SignRequests.fetchSignConfig(null, data -> sign.signData = data);
        waitFor("the sign data", () -> sign.signData != null);
        long before = System.currentTimeMillis();
        sign.confirmSign();
        waitFor("the ad-free time", () -> AdLocalStore.getRewardVideoViewTime() > before);
        assertTrue(AdLocalStore.getRewardVideoViewTime() >= before + 30 * 24 * 60 * 60_000L);
    }

    @Test
    public void aVipPrizeMakesTheAppVipUntilItsTimeEnds() throws Exception {
        JsonArray pagedBook = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("src/test/resources/reader/paged-book.json")),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("books");
        pagedBook.get(0).getAsJsonObject().addProperty("bookId", BOOK); // an id of its own: other tests read the paged book from its start
        server = AppStart.serveData(data -> {
            data.getAsJsonArray("books").addAll(pagedBook);
            data.getAsJsonArray("signPrizes").get(0).getAsJsonObject().addProperty("type", 1);
            data.getAsJsonArray("adSites").add(JsonParser.parseString("{siteId: 78, poolSwitch: 1, clickRewardInterval: 20,"
                    + " adContentList: [{cp: 'toutiao', appKey: 'standin-app', placeId: 'reward-78', adType: 61, siteId: 78}]}"));
        });
        List<Activity> screens = AppStart.start(false);
        MainActivity main = (MainActivity) screens.get(1);
        SignData[] sign = new SignData[1];
        SignRequests.fetchSignConfig(null, data -> sign[0] = data);
        waitFor("the sign data", () -> sign[0] != null);
        BookWelfareDialog dialog = BookWelfareDialog.show(main.getSupportFragmentManager(), sign[0]);
        ShadowLooper.idleMainLooper();
        dialog.getDialog().getWindow().getDecorView().findViewById(R.id.button_get).performClick();
        waitFor("the user VIP", UserSession::isVip);
        String end = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 10 * 60_000L));

        main.findViewById(R.id.main_tab_4).performClick();
        waitFor("the personal page's VIP end", () -> main.findViewById(R.id.vip_detail_tv) != null
                && (end + " 到期").contentEquals(((TextView) main.findViewById(R.id.vip_detail_tv)).getText()));

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        JsonUtils.openBook(main, false, BOOK, 0, "");
        reader = Robolectric.buildActivity(ReadActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        waitFor("site 78's config", () -> AdConfig.getInstance().isSiteReady(78));
        ReadPageController controller = ReadActivity.getReadController(reader.get());
        for (int i = 0; i < 10; i++) {
            turn(controller, true);
            assertNotEquals("no ad page for a VIP", ReadPageController.PAGE_AD, controller.getCurrentPage().type);
        }

        UserSession.setVipEndTime(new Date(System.currentTimeMillis() - 1000)); // the VIP time has passed
        EndDialogFragment end78 = null;
        for (int i = 0; end78 == null && i < 10; i++) {
            turn(controller, i % 2 == 1);
            end78 = (EndDialogFragment) reader.get().getSupportFragmentManager().findFragmentByTag(EndDialogFragment.TAG);
        }
        assertNotNull("the end-of-period dialog", end78);
        assertTrue(shows(end78.getView(), "会员已到期"));
    }
}
