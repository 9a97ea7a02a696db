package ad.insert.screen;

import static com.evveza.adreader.AppStart.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.evveza.adreader.AppStart;
import com.evveza.adreader.R;
import com.evveza.adreader.activity.ReadActivity;
import com.evveza.adreader.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ad.config.cache.AdConfigCache;
import ad.local.store.AdLocalStore;
import ad.manager.AdManager;
import app.ad.core.AppContext;
import app.ad.manager.AdSiteRegistry;
import app.reader.constants.JsonUtils;

/**
 * The exit-app pop (site 84) as the program joins it: with the server's pop config ("3"), a tab
 * change preloads the site (its config from the stand-in server's adSites row: a GDT interstitial),
 * and backing out of the main screen opens the quit dialog, after which the site's
 * InsertScreenManager loads the interstitial through the GDT adapter and it shows over the screen
 * until it is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class InsertScreenManagerTest {

    /** Forgets the pop config, the site's config, its loader's state and ads (the singletons outlive a test). */
    @After
    public void forgetSite84() throws ReflectiveOperationException {
        Field exitAppPop = AdManager.getInstance().getUserLevel().getClass().getDeclaredField("exitAppPop");
        exitAppPop.setAccessible(true);
        exitAppPop.set(AdManager.getInstance().getUserLevel(), null);
        AdConfigCache.getInstance().adCache.remove(84);
        AdSiteRegistry.getInstance().getLoader(84).release();
        AdSiteRegistry.getInstance().getLoader(84).setContentConfig(null);
        ((InsertScreenManager) AdSiteRegistry.getInstance().getLoader(84)).backupList.clear();
        AppStart.close();
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    private static View shownAd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : find(dialog.getWindow().getDecorView(), "Ad exit-app-84");
    }

    @Test
    public void quittingFromTheMainScreenShowsTheExitPopInsertAd() throws InterruptedException {
        MainActivity main = null;
        for (Activity screen : AppStart.start(false)) {
            if (screen instanceof MainActivity) {
                main = (MainActivity) screen;
            }
        }
        assertNotNull(main);
        // The pop configs load with the reader's ad settings (YYAdRead / AdManager.preload).
        AdManager.getInstance().getUserLevel().refreshPopConfigs();
        waitFor("the exit-app pop config", () -> AdManager.getInstance().getUserLevel().getExitAppPop() != null);
        int exposed = AdLocalStore.getDailyCount("key_exit_app_pop_exposed_count");

        main.findViewById(R.id.main_tab_4).performClick();
        waitFor("site 84's config", () -> AdConfigCache.getInstance().isCached(84));
        main.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.onBackPressed();
        waitFor("the exit-app ad", () -> shownAd() != null);

        Dialog ad = ShadowDialog.getLatestDialog();
        assertEquals(exposed + 1, AdLocalStore.getDailyCount("key_exit_app_pop_exposed_count"));
        find(ad.getWindow().getDecorView(), "Close").performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ad.isShowing());
        assertFalse("the ad on screen ended", AppContext.isSplashBlocked());
        assertFalse(main.isFinishing());
    }

    /**
     * The reader preloads the sites of its chapter (AdSiteRegistry.preloadChapter), site 84's
     * among them once the main screen has preloaded it: the pool loads the interstitial without
     * a waiting request that has no listener to hand it to (its dispatch threw, and printed, a
     * NullPointerException).
     */
    @Test
    public void theReadersChapterPreloadLeavesNoRequestWithoutAListener() throws InterruptedException {
        MainActivity main = null;
        for (Activity screen : AppStart.start(false)) {
            if (screen instanceof MainActivity) {
                main = (MainActivity) screen;
            }
        }
        AdManager.getInstance().getUserLevel().refreshPopConfigs();
        waitFor("the exit-app pop config", () -> AdManager.getInstance().getUserLevel().getExitAppPop() != null);
        main.findViewById(R.id.main_tab_4).performClick();
        waitFor("site 84's config", () -> AdConfigCache.getInstance().isCached(84));

        PrintStream stderr = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        try {
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // the start's own book may open late, when its shelf answers
            JsonUtils.openBook(main, false, 10000, 0, ""); // a book opens
            Robolectric.buildActivity(ReadActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
            waitFor("the chapter preload", () -> !AdSiteRegistry.getInstance().getLoader(84).isLoading());
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // the pool's timeout
        } finally {
            System.setErr(stderr);
        }
        assertFalse(printed.toString(), printed.toString().contains("NullPointerException"));
    }
}
