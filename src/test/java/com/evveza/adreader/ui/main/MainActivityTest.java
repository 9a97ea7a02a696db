package com.evveza.adreader.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evveza.adreader.AppStart;
import com.evveza.adreader.R;
import com.evveza.adreader.cash.newSeven.NewUserSignDialog;
import com.evveza.adreader.ui.main.bookshelf.BookShelfFragment;
import com.evveza.adreader.ui.main.bookstore.BookStoreFragment;
import com.evveza.adreader.ui.main.personal.PersonalFragment;
import com.evveza.adreader.ui.main.rankList.newversion.BookRankListNewFragment;
import com.evveza.adreader.ui.main.welfare.BookWelfareFragment;
import com.evveza.adreader.ui.user.login.wechat.WechatLoginActivity;
import com.evveza.adreader.view.ToolBar;
import com.evveza.adreader.wxapi.WechatApi;
import com.evveza.common.ui.manager.DialogManagerCompat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.db.entity.UserSession;

/**
 * The main screen's tabs, on the MainActivity the app's start reaches (AppStart, with the stand-in
 * server): each tab shows its page alone and marks only its own button.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final int[] TABS = {R.id.main_tab_0, R.id.main_tab_1, R.id.main_tab_2, R.id.main_tab_3, R.id.main_tab_4};
    private static final Class<?>[] PAGES = {BookShelfFragment.class, BookStoreFragment.class,
            BookWelfareFragment.class, BookRankListNewFragment.class, PersonalFragment.class};

    /** The main screen the start reaches (a new install then opens a book over it). */
    private static MainActivity startMain() {
        List<Activity> screens = AppStart.start(false);
        for (Activity screen : screens) {
            if (screen instanceof MainActivity) {
                return (MainActivity) screen;
            }
        }
        throw new AssertionError("the start does not reach the main screen: " + screens);
    }

    /** The pages shown in the tab container. */
    private static List<Fragment> shownPages(MainActivity main) {
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.fragment_container) {
                shown.add(f);
            }
        }
        return shown;
    }

    private static void tap(MainActivity main, int tabId) {
        main.findViewById(tabId).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Closes the app's screens (AppStart.close). */
    @After
    public void closeTheApp() {
        AppStart.close();
    }

    @Test
    public void eachTabShowsItsPageAloneAndMarksItsButton() {
        MainActivity main = startMain();
        for (int i = 0; i < TABS.length; i++) {
            tap(main, TABS[i]);
            List<Fragment> shown = shownPages(main);
            assertEquals("pages shown after tab " + i + ": " + shown, 1, shown.size());
            assertTrue("tab " + i + " shows " + shown.get(0), PAGES[i].isInstance(shown.get(0)));
            for (int j = 0; j < TABS.length; j++) {
                ToolBar button = main.findViewById(TABS[j]);
                assertEquals("button " + j + " after tab " + i, i == j, button.isChecked());
            }
        }
    }

    @Test
    public void backOnAnotherTabReturnsToTheShelfAndKeepsTheScreen() {
        MainActivity main = startMain();
        tap(main, R.id.main_tab_4);
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(main.isFinishing());
        List<Fragment> shown = shownPages(main);
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof BookShelfFragment);
        assertTrue(((ToolBar) main.findViewById(R.id.main_tab_0)).isChecked());
        View personal = main.findViewById(R.id.main_tab_4);
        assertFalse(((ToolBar) personal).isChecked());
    }

    /**
     * A new user on the store tab sees the new-user sign dialog (the server's benefit act); its
     * button asks a guest to sign in (the test's WeChat code), then claims today: the server's
     * coins and sign days change.
     */
    @Test
    public void aNewUserSignsInTheNewUserSignDialogOnTheStoreTab() throws InterruptedException {
        MainActivity main = startMain();
        WechatApi.getInstance().setTestAuthCode("sign-dialog-user");
        try {
            // the new user first closes the book the start recommends, once it shows
            AppStart.waitFor("the recommended book", () -> {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return DialogManagerCompat.getDialogManagerCompat(main).getShowingDlg() != null;
            });
            DialogManagerCompat.getDialogManagerCompat(main).getShowingDlg().getDialog().cancel();
            tap(main, R.id.main_tab_1);
            AppStart.waitFor("the new-user sign dialog", () -> {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                return main.getSupportFragmentManager().findFragmentByTag(NewUserSignDialog.class.getName()) != null;
            });
            NewUserSignDialog dialog = (NewUserSignDialog) main.getSupportFragmentManager()
                    .findFragmentByTag(NewUserSignDialog.class.getName());
            View sign = dialog.getDialog().getWindow().getDecorView().findViewById(R.id.bt_sign);
            sign.performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity login = Robolectric.buildActivity(WechatLoginActivity.class, next).setup().get();
            assertTrue(AppStart.shows(login.getWindow().getDecorView(), "微信登录"));
            ((ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
            AppStart.waitFor("the sign-in", UserSession::isLogin);

            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            sign.performClick();
            String[] account = new String[1];
            String[] signs = new String[1];
            AppStart.waitFor("the claim", () -> dialog.signBean.getDaysWelfare().get(0).getStatus() == NewUserSignDialog.STATUS_SIGNED);
            main.cashAccountTask().subscribe(v -> account[0] = String.valueOf(v)).execute();
            main.cashSignTask(false).subscribe(v -> signs[0] = String.valueOf(v)).execute();
            AppStart.waitFor("the server's account and sign days", () -> account[0] != null && signs[0] != null);
            assertTrue(account[0], account[0].contains("\"coins\":50"));
            assertTrue(signs[0], signs[0].contains("\"signedCount\":1"));
        } finally {
            WechatApi.getInstance().setTestAuthCode(null);
            UserSession.setUser("", "", 0);
        }
    }
}
