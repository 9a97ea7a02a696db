package com.evveza.adreader.ui.main.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evveza.adreader.AppStart;
import com.evveza.adreader.R;
import com.evveza.adreader.activity.BenefitActivity2;
import com.evveza.adreader.activity.WebViewActivity;
import com.evveza.adreader.ui.main.MainActivity;
import com.evveza.adreader.ui.user.user.UserReadPrefActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import app.db.entity.UserSession;

/**
 * The personal page's entries open their pages: 阅读偏好 the reading preference screen, the welfare
 * plate the benefit page and, for a signed-in user, the cash the withdrawal page, both answered
 * by the app's server.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {

    /** Clicks the view (apart from the click before, so that it is no double click) and returns the screen it starts. */
    private static Intent click(MainActivity main, int id) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The HTTP status of the page that the started web screen loads. */
    private static int pageStatus(Intent intent, Class<? extends WebViewActivity> screen) throws Exception {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(screen, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return ((HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection()).getResponseCode();
    }

    @Test
    public void entriesOpenTheReadingPreferenceBenefitAndWithdrawalPages() throws Exception {
        MainActivity main = null;
        for (Activity screen : AppStart.start(false)) {
            main = screen instanceof MainActivity ? (MainActivity) screen : main;
        }
        click(main, R.id.main_tab_4);
        MainActivity shown = main;
        AppStart.waitFor("the personal page's data", () -> shown.findViewById(R.id.welfare_plate).isShown());

        Intent readPref = click(main, R.id.person_reading_preference);
        assertEquals(UserReadPrefActivity.class.getName(), readPref == null ? null : readPref.getComponent().getClassName());
        assertEquals(200, pageStatus(click(main, R.id.welfare_plate), BenefitActivity2.class));
        UserSession.setUser("1", "", 1);
        try {
            assertEquals(200, pageStatus(click(main, R.id.text_cash), WebViewActivity.class));
        } finally {
            UserSession.setUser("", "", 0);
        }
    }
}
