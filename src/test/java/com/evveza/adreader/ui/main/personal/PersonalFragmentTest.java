package com.evveza.adreader.ui.main.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.evveza.adreader.AppStart;
import com.evveza.adreader.R;
import com.evveza.adreader.activity.BenefitActivity2;
import com.evveza.adreader.activity.MatrixListActivity;
import com.evveza.adreader.activity.WebViewActivity;
import com.evveza.adreader.ui.earnings.EarningsActivity;
import com.evveza.adreader.ui.main.MainActivity;
import com.evveza.adreader.ui.user.account.AccountManagerActivity;
import com.evveza.adreader.ui.user.login.wechat.WechatLoginActivity;
import com.evveza.adreader.ui.user.user.UserReadPrefActivity;
import com.evveza.adreader.wxapi.WechatApi;
import com.google.gson.Gson;

import org.junit.After;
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
import app.reader.main.ui.tab.personal.bean.PersonalResponse;

/**
 * The personal page: its entries open their pages (阅读偏好 the reading preference screen, the
 * welfare plate the benefit page and, for a signed-in user, the cash the withdrawal page, both
 * answered by the app's server); signing in with WeChat (the test's auth code) shows the user and
 * opens the signed-in screens, and signing out in the account page makes a guest again.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {


    /** Clicks the view (apart from the click before, so that it is no double click) and returns the screen it starts. */
    private static Intent click(MainActivity main, int id) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The HTTP status of the page that the started web screen loads. */
    private static int pageStatus(Intent intent, Class<? extends WebViewActivity> screen) throws Exception {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(screen, intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return ((HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection()).getResponseCode();
    }

    /** Closes the app's screens (AppStart.close). */
    @After
    public void closeTheApp() {
        AppStart.close();
    }

    /** From the app's start, opens the personal tab and waits for its data. */
    private static MainActivity openThePersonalPage() throws InterruptedException {
        MainActivity main = null;
        for (Activity screen : AppStart.start(false)) {
            main = screen instanceof MainActivity ? (MainActivity) screen : main;
        }
        click(main, R.id.main_tab_4);
        MainActivity shown = main;
        AppStart.waitFor("the personal page's data", () -> shown.findViewById(R.id.welfare_plate).isShown());
        return main;
    }

    @Test
    public void entriesOpenTheReadingPreferenceBenefitAndWithdrawalPages() throws Exception {
        MainActivity main = openThePersonalPage();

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

    /** The matrix list (the personal page's 更多) opens a tapped entry's page. */
    @Test
    public void aMatrixListEntryOpensItsPage() throws Exception {
        MainActivity main = openThePersonalPage();
        MatrixListActivity.startMatrixListActivity(main, "福利", 1);
        Activity matrix = Robolectric.buildActivity(MatrixListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ListView list = (ListView) ((ViewGroup) matrix.findViewById(android.R.id.content)).getChildAt(0);
        AppStart.waitFor("the entries", () -> list.getCount() == 3);
        list.performItemClick(null, 0, 0);
        assertEquals(200, pageStatus(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), WebViewActivity.class));
    }

    /** A VIP status that the server sends with no expiry date shows the page with its renew entry. */
    @Test
    public void aVipWithNoExpiryDateSeesTheRenewEntry() throws InterruptedException {
        MainActivity main = openThePersonalPage();
        PersonalFragment page = (PersonalFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(PersonalFragment.class::isInstance).findFirst().get();

        page.onDataLoaded(new Gson().fromJson("{\"loginBlock\": {\"user\": {\"guestName\": \"Guest\"}}, \"vipStatus\": {\"vipType\": 2}}",
                PersonalResponse.class));
        ShadowLooper.idleMainLooper();
        assertEquals("续费会员", ((TextView) main.findViewById(R.id.vip_opt_tv)).getText().toString());
    }

    /** Taps the view (after the pages' double-tap guard) and starts the activity it asks for. */
    private static Activity tapAndOpen(Activity host, int viewId) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        host.findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void signInShowsTheUserAndOpensTheSignedInScreensAndSignOutMakesAGuest() throws InterruptedException {
        MainActivity main = null;
        for (Activity screen : AppStart.start(false)) {
            main = screen instanceof MainActivity ? (MainActivity) screen : main;
        }
        MainActivity page = main;
        try {
            page.findViewById(R.id.main_tab_4).performClick();
            ShadowLooper.idleMainLooper();
            TextView name = page.findViewById(R.id.person_login_u_name);
            AppStart.waitFor("the guest", () -> "游客Guest".contentEquals(name.getText()));

            WechatApi.getInstance().setTestAuthCode("test-auth-code");
            Activity login = tapAndOpen(page, R.id.person_user_gold);
            assertTrue(login instanceof WechatLoginActivity);
            clickText(login, "微信登录");
            AppStart.waitFor("the signed-in user", () -> UserSession.isLogin() && name.getText().toString().startsWith("Reader "));
            assertFalse(page.findViewById(R.id.person_goto_login_tv).isShown());

            assertTrue(tapAndOpen(page, R.id.person_user_gold) instanceof EarningsActivity);
            assertTrue(tapAndOpen(page, R.id.text_cash) instanceof WebViewActivity);
            Activity account = tapAndOpen(page, R.id.person_user_account);
            assertTrue(account instanceof AccountManagerActivity);
            assertTrue(AppStart.shows(account.getWindow().getDecorView(), "已登录"));

            clickText(account, "退出登录");
            AppStart.waitFor("the guest again", () -> "游客Guest".contentEquals(name.getText()));
            assertFalse(UserSession.isLogin());
            assertEquals("--", ((TextView) page.findViewById(R.id.person_user_gold)).getText().toString());
        } finally {
            WechatApi.getInstance().setTestAuthCode(null);
            UserSession.setUser("", "", 0);
        }
    }

    private static void clickText(Activity activity, String text) {
        ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof TextView && text.contentEquals(((TextView) root.getChildAt(i)).getText())) {
                root.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " on " + activity);
    }
}
