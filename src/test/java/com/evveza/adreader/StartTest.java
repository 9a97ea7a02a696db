package com.evveza.adreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.activity.SplashActivity;
import com.evveza.adreader.ui.main.MainActivity;
import com.evveza.common.database.DefaultKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ad.local.store.AdLocalStore;
import ad.manager.AdManager;
import app.base.service.ServiceLocator;
import app.cache.BookSourceHolder;
import app.conf.PullActDlg;
import app.conf.SignConfig;
import app.reader.manager.AppConfigHolder;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The launcher signs the guest in, reads the app info (the hot splash's switch and interval),
     * the app config, the pop-up config and, for a user who has read a book, the pull-activity
     * award, and goes on to the main screen.
     */
    @Test
    public void startSignsInReadsTheAppSettingsAndReachesTheMainScreen() throws InterruptedException {
        StubServer server = StubServer.start(0);
        String base = System.getProperty("evveza.server.base");
        System.setProperty("evveza.server.base", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        BookSourceHolder.INSTANCE.clear();
        AppConfigHolder.getInstance().config = null;
        SignConfig signs = ServiceLocator.instance.get(SignConfig.class);
        signs.setPopCount(0);
        AdManager.getInstance().setHotSplashConfig(0, 0);
        DefaultKV.getInstance(app).putValue("key_pull_act_config", "");
        // The reader keeps the first book a user opens.
        ServiceLocator.instance.get(PullActDlg.class).setFirstBookId("10000");
        try {
            assertTrue(app instanceof EvveZaApplication);
            assertEquals(app, EvveZaApplication.getContext());
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
            AppStart.waitFor("the splash to close", () -> {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return splash.isFinishing();
            });
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

            AppStart.waitFor("the pull-activity award", () -> !DefaultKV.getInstance(app).getValue("key_pull_act_config", "").isEmpty());
            AppStart.waitFor("the app and pop-up configs", () -> AppConfigHolder.getInstance().config != null && signs.getPopCount() == 1);
            assertNotNull("the guest's login info", BookSourceHolder.INSTANCE.getBookSource());
            assertFalse(BookSourceHolder.INSTANCE.getBookSource().userInfo.userId.isEmpty());
            assertTrue("the hot splash's switch", AdManager.getInstance().getHotSplash().isEnabled());
            assertEquals("the hot splash's interval", 1, AdLocalStore.getHotStartSplashTime());
        } finally {
            ServiceLocator.instance.get(PullActDlg.class).setFirstBookId("");
            AdManager.getInstance().setHotSplashConfig(0, 0);
            AdManager.getInstance().getHotSplash().setExecute(false);
            if (base == null) {
                System.clearProperty("evveza.server.base");
            } else {
                System.setProperty("evveza.server.base", base);
            }
            server.stop();
        }
    }
}
