package com.evveza.adreader.activity;

import static com.evveza.adreader.AppStart.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;

import com.evveza.adreader.AppStart;
import com.evveza.common.ClickUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.reader.constants.JsonUtils;
import app.reader.dialog.TtsDownloadErrorDialog;
import app.reader.main.data.shelf.BookShelfManager;
import app.reader.page.controller.ReadPageController;
import module.reader.app.view.dialog.shelf.AddBookDialogHelper;

/**
 * The reader opened from the store on a book not on the shelf (a temporary book), with the app
 * started (AppStart) and its stand-in server: listening fetches the voice package first and then
 * starts the speech screen; leaving after a short read asks whether to keep the book.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadActivityTest {

    private static final int BOOK = 10000;

    private ReadActivity reader;

    private static boolean started(Class<? extends Activity> type) {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    @Before
    public void openBookFromStore() throws InterruptedException {
        List<Activity> screens = AppStart.start(false);
        BookShelfManager.getInstance().clear(); // the singleton outlives an earlier test's database
        BookShelfManager.getInstance().remove(BOOK, false); // the start may have put it on the shelf
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        JsonUtils.openBook(screens.get(screens.size() - 1), false, BOOK, 0, "");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        reader = Robolectric.buildActivity(ReadActivity.class, open).setup().get();
        waitFor("the first chapter", () -> ReadActivity.getReadController(reader) != null
                && ReadActivity.getReadController(reader).currentChapter != null);
        // past the reader's double-tap guards, whose last click may be an earlier test's
        ClickUtil.isFastDoubleClick();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
    }

    @Test
    public void listeningDownloadsTheVoicePackageThenStartsTheSpeech() throws InterruptedException {
        File voice = new File(new File(reader.getFilesDir(), "tts"), "voice.dat");
        assertFalse(voice.exists());
        ReadActivity.startTts(reader, reader, BOOK, BOOK + 1, "The Salt Road", "ReadActivity", null);
        waitFor("the speech screen", () -> started(SpeechActivity2.class));
        assertTrue(voice.length() > 0);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("no reload dialog", dialog instanceof TtsDownloadErrorDialog);
        }
    }

    @Test
    public void leavingATemporaryBookAfterAShortReadAsksWhetherToKeepIt() throws InterruptedException {
        ReadPageController controller = ReadActivity.getReadController(reader);
        controller.flipNextPage();
        waitFor("a page of text", controller::isTextPage);
        reader.onBackPressed();
        ShadowLooper.idleMainLooper();
        FragmentManager fragments = reader.getSupportFragmentManager();
        assertTrue("asked whether to keep the book",
                fragments.findFragmentByTag(ReadActivity.FRAGMENT_READ_NEW_QUIT_TAG) != null
                        || fragments.findFragmentByTag(AddBookDialogHelper.TAG) != null);
        assertFalse(reader.isFinishing());
        assertTrue("the book stays temporary", reader.mIsTmpBook);
    }
}
