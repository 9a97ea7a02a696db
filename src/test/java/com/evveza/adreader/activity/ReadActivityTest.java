package com.evveza.adreader.activity;

import static com.evveza.adreader.AppStart.find;
import static com.evveza.adreader.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evveza.adreader.AppStart;
import com.evveza.adreader.R;
import com.evveza.adreader.bean.app.ReadSettingInfo;
import com.evveza.adreader.ui.read.readPage.ReadMenu;
import com.evveza.common.ClickUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.bookstore.exchange.ReadSettingManager;
import app.db.entity.UserSession;
import app.reader.constants.JsonUtils;
import app.reader.dialog.ListenPermissionDialog;
import app.reader.dialog.TtsDownloadErrorDialog;
import app.reader.main.data.shelf.BookShelfManager;
import app.reader.page.controller.ReadPageController;
import module.reader.app.view.dialog.shelf.AddBookDialogHelper;

/**
 * The reader opened from the store on a book not on the shelf (a temporary book), with the app
 * started (AppStart) and its stand-in server: the menu's settings hold when the reader opens
 * again; listening from the menu asks a guest for permission, and for a member fetches the voice
 * package first and then starts the speech screen; leaving after a short read asks whether to
 * keep the book.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {

    private static final int BOOK = 10000;

    private Activity main;
    private ActivityController<ReadActivity> opened;
    private ReadActivity reader;

    private static boolean started(Class<? extends Activity> type) {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    private static int pageColour(ReadActivity reader) {
        Drawable page = reader.findViewById(R.id.read_container).getBackground();
        return page instanceof ColorDrawable ? ((ColorDrawable) page).getColor() : 0;
    }

    /** Closes the app's screens (AppStart.close). */
    @After
    public void closeTheApp() {
        AppStart.close();
    }

    @Before
    public void openBookFromStore() throws InterruptedException {
        List<Activity> screens = AppStart.start(false);
        main = screens.get(screens.size() - 1);
        BookShelfManager.getInstance().clear(); // the singleton outlives an earlier test's database
        BookShelfManager.getInstance().remove(BOOK, false); // the start may have put it on the shelf
        open();
    }

    private void open() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        JsonUtils.openBook(main, false, BOOK, 0, "");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        opened = Robolectric.buildActivity(ReadActivity.class, open).setup();
        reader = opened.get();
        waitFor("the first chapter", () -> ReadActivity.getReadController(reader) != null
                && ReadActivity.getReadController(reader).currentChapter != null);
        // past the reader's double-tap guards, whose last click may be an earlier test's
        ClickUtil.isFastDoubleClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    /**
     * Night mode and a line spacing chosen in the menu hold when the reader is closed and opened
     * again; the page starts at the spacing the menu marks (标准).
     */
    @Test
    public void theNightModeAndLineSpacingChosenInTheMenuHoldWhenTheReaderOpensAgain() throws InterruptedException {
        ReadSettingInfo settings = ReadSettingManager.getInstance().getReadSettingInfo();
        boolean wasNight = settings.isNight();
        float wasSpacing = settings.getLineSpacing();
        try {
            ReadMenu menu = ReadActivity.getReadMenu(reader);
            int day = pageColour(reader);
            int startHeight = ReadActivity.getReadController(reader).getLineHeight();
            reader.toggleMenu();
            find(menu, "设置").performClick();
            find(menu, "标准").performClick();
            assertEquals(startHeight, ReadActivity.getReadController(reader).getLineHeight());
            find(menu, "超宽").performClick();
            int wideHeight = ReadActivity.getReadController(reader).getLineHeight();
            assertTrue(wideHeight > startHeight);
            find(menu, "夜间").performClick();
            int night = pageColour(reader);
            assertNotEquals(day, night);

            opened.pause().stop().destroy();
            open();
            assertEquals(night, pageColour(reader));
            assertEquals(wideHeight, ReadActivity.getReadController(reader).getLineHeight());
        } finally {
            settings.setNight(wasNight);
            settings.setLineSpacing(wasSpacing);
        }
    }

    /**
     * 听书 in the menu (the server's ttsCfg offers it): a guest gets the listen permission dialog;
     * a member gets the voice package fetched and then the speech screen.
     */
    @Test
    public void listeningFromTheMenuAsksAGuestForPermissionAndStartsAMembersSpeech() throws InterruptedException {
        File voice = new File(new File(reader.getFilesDir(), "tts"), "voice.dat");
        assertFalse(voice.exists());
        reader.toggleMenu();
        View listen = find(ReadActivity.getReadMenu(reader), "听书");
        waitFor("the listen entry", listen::isShown);
        listen.performClick();
        waitFor("the listen permission dialog", () -> ShadowDialog.getLatestDialog() instanceof ListenPermissionDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        UserSession.setVipEndTime(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1)));
        try {
            listen.performClick();
            waitFor("the speech screen", () -> started(SpeechActivity2.class));
        } finally {
            UserSession.setVipEndTime(new Date(0));
        }
        assertTrue(voice.length() > 0);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("no reload dialog", dialog instanceof TtsDownloadErrorDialog);
        }
    }

    /** The prompt names the book; kept, the shelf's row has its name. */
    @Test
    public void leavingATemporaryBookAfterAShortReadAsksWhetherToKeepIt() throws InterruptedException {
        ReadPageController controller = ReadActivity.getReadController(reader);
        controller.flipNextPage();
        waitFor("a page of text", controller::isTextPage);
        reader.onBackPressed();
        ShadowLooper.idleMainLooper();
        FragmentManager fragments = reader.getSupportFragmentManager();
        Fragment sheet = fragments.findFragmentByTag(ReadActivity.FRAGMENT_READ_NEW_QUIT_TAG);
        Fragment dialog = fragments.findFragmentByTag(AddBookDialogHelper.TAG);
        assertTrue("asked whether to keep the book", sheet != null || dialog != null);
        assertFalse(reader.isFinishing());
        assertTrue("the book stays temporary", reader.mIsTmpBook);
        // The new user's leave sheet (with exit books to offer) keeps it from a row, else the dialog's button.
        if (sheet != null) {
            View keep = find(sheet.getView(), "将《The Salt Road》加入书架");
            assertNotNull("the prompt names the book", keep);
            keep.performClick();
        } else {
            assertTrue("the prompt names the book", AppStart.shows(dialog.getView(), "是否将《The Salt Road》加入书架？"));
            find(dialog.getView(), "加入书架").performClick();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(reader.isFinishing());
        opened.pause().stop().destroy();
        BookShelfManager.getInstance().clear(); // the shelf read back from the database
        assertEquals("The Salt Road", BookShelfManager.getInstance().getBook(BOOK).getBookName());
    }
}
