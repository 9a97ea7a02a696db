package com.evveza.adreader.ui.bookdetail;

import static com.evveza.adreader.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.reader.main.data.shelf.BookShelfManager;

/**
 * A book's detail page, opened from the store tab of the main screen the app's start reaches
 * (AppStart, with the stand-in server): tapping a book of the store's first channel opens the
 * detail page of that book, which shows its name and author as the server has them; a book put
 * on the shelf there opens in the reader at its first chapter.
 */
@RunWith(RobolectricTestRunner.class)
public class BookDetailActivityTest {

    /** Lets the server's answers arrive and the main thread handle them. */
    private static void settle(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 50; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static void find(View view, String text, List<TextView> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), text, out);
            }
        }
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Closes the app's screens (AppStart.close). */
    @After
    public void closeTheApp() {
        AppStart.close();
    }

    @Test
    public void aBookTappedInTheStoreOpensItsDetailPage() throws InterruptedException {
        MainActivity main = null;
        for (Activity screen : AppStart.start(false)) {
            if (screen instanceof MainActivity) {
                main = (MainActivity) screen;
            }
        }
        assertNotNull("the start reaches the main screen", main);
        main.findViewById(R.id.main_tab_1).performClick();
        MainActivity store = main;
        List<TextView> names = new ArrayList<>();
        waitFor("the store lists The Salt Road", () -> {
            layout(store);
            find(store.findViewById(R.id.fragment_container), "The Salt Road", names);
            return !names.isEmpty();
        });
        View row = names.get(0);
        while (!row.hasOnClickListeners()) {
            ViewParent parent = row.getParent();
            assertTrue("the book's row takes a tap", parent instanceof View);
            row = (View) parent;
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        row.performClick();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a tap opens a page", opened);
        assertEquals(BookDetailActivity.class.getName(), opened.getComponent().getClassName());
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, opened).setup().get();
        assertEquals(10000, detail.getBookId());
        waitFor("the book's detail", () -> texts(detail.getWindow().getDecorView()).contains("Mara Quill"));
        List<String> shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("The Salt Road"));
        assertTrue(shown.toString(), shown.contains("Mara Quill"));
    }

    /**
     * The detail page's shelf button puts the book on the shelf at its first chapter (chapter ids
     * count on from the book id): the reader opened from the page then reads that chapter.
     */
    @Test
    public void aBookPutOnTheShelfFromItsDetailPageOpensAtItsFirstChapter() throws InterruptedException {
        List<Activity> screens = AppStart.start(false);
        BookShelfManager.getInstance().clear(); // the singleton outlives an earlier test's database
        BookShelfManager.getInstance().remove(10000, false); // the start may have put it on the shelf
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        BookDetailActivity.start(screens.get(screens.size() - 1), 10000, "");
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        settle(1000);
        List<TextView> buttons = new ArrayList<>();
        find(detail.getWindow().getDecorView(), "加入书架", buttons);
        find(detail.getWindow().getDecorView(), "开始阅读", buttons);
        assertEquals(2, buttons.size());
        buttons.get(0).performClick();
        assertTrue(BookShelfManager.getInstance().isInShelf(10000));
        buttons.get(1).performClick();

        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), opened.getComponent().getClassName());
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class, opened).setup().get();
        for (int i = 0; i < 200 && ReadActivity.getReadController(reader).currentChapter == null; i++) {
            settle(50);
        }
        assertNotNull("the reader loaded a chapter", ReadActivity.getReadController(reader).currentChapter);
        assertEquals(10001, ReadActivity.getReadController(reader).currentChapter.getChapterId());
        assertFalse(reader.mIsTmpBook);
    }
}
