package com.evveza.adreader.ui.main.bookstore;

import static com.evveza.adreader.AppStart.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.evveza.adreader.AppStart;
import com.evveza.adreader.R;
import com.evveza.adreader.ui.classify.BookClassifyActivity;
import com.evveza.adreader.ui.classify.ClassifyActivity;
import com.evveza.adreader.ui.listlevelpage.AssembleLevelPageActivity;
import com.evveza.adreader.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Pages the store tab opens, from the app's start (AppStart, with the stand-in server): the 分类
 * entry's category page, and the page of a block of the assembled "Lists" channel.
 */
@RunWith(RobolectricTestRunner.class)
public class BookStorePagesTest {

    private static MainActivity storeTab() {
        MainActivity main = (MainActivity) AppStart.start(false).stream()
                .filter(MainActivity.class::isInstance).findFirst().get();
        main.findViewById(R.id.main_tab_1).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** Taps the view and starts the screen of the given type that the tap opened. */
    private static Activity tapAndOpen(View view, Class<? extends Activity> type) {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(type, opened).setup().get();
    }

    /** Waits, moving the clock, until the screen shows every text. */
    private static void waitShown(Activity screen, String... texts) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        AppStart.waitFor(String.join(", ", texts), () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (String text : texts) {
                if (!shows(root, text)) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Closes the app's screens (AppStart.close). */
    @After
    public void closeTheApp() {
        AppStart.close();
    }

    @Test
    public void theCategoryPageListsTheServersCategoriesAndTheirBooks() throws InterruptedException {
        MainActivity main = storeTab();
        Activity page = tapAndOpen(main.findViewById(R.id.tv_store_classify), BookClassifyActivity.class);
        waitShown(page, "Boys", "Girls", "Adventure", "Mystery");

        waitShown(tapAndOpen(page.findViewById(R.id.rl_left_container), ClassifyActivity.class),
                "The Salt Road", "Iron Compass");
        waitShown(tapAndOpen(page.findViewById(R.id.rl_right_container), ClassifyActivity.class),
                "A Lamp in the Fog", "The Clockmaker's Debt");
    }

    @Test
    public void aBlocksPageListsItsItems() throws InterruptedException {
        MainActivity main = storeTab();
        // the store's channels are the server's answer: page to the fourth (Lists) once they are there
        ViewPager channels = main.findViewById(R.id.book_store_view_pager);
        AppStart.waitFor("the store's channels", () -> channels.getAdapter() != null && channels.getAdapter().getCount() > 3);
        channels.setCurrentItem(3);
        waitShown(main, "Most read");

        // the channel's blocks come one by one: wait for the Ranks block's title
        ArrayList<View> found = new ArrayList<>();
        AppStart.waitFor("the Ranks block", () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            main.getWindow().getDecorView().findViewsWithText(found, "Ranks", View.FIND_VIEWS_WITH_TEXT);
            found.removeIf(v -> v.getId() != R.id.assemble_block_title);
            return !found.isEmpty();
        });
        View title = found.get(0);
        waitShown(tapAndOpen((View) title.getParent(), AssembleLevelPageActivity.class),
                "Most read", "Top rated", "Newest");
    }

    /** A store answer with no channels shows the no-content view (which a tap loads again). */
    @Test
    public void aStoreAnswerWithNoChannelsShowsNoContent() throws InterruptedException {
        MainActivity main = storeTab();
        ViewPager channels = main.findViewById(R.id.book_store_view_pager);
        AppStart.waitFor("the store's channels", () -> channels.getAdapter() != null && channels.getAdapter().getCount() > 0);
        BookStoreFragment store = (BookStoreFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(BookStoreFragment.class::isInstance).findFirst().get();

        store.showBooks(new ArrayList<>());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(main.findViewById(R.id.view_no_content_layout).isShown());
    }

    /** The page of a block with no items shows 暂无内容, which a tap loads again. */
    @Test
    public void anEmptyBlocksPageShowsNoContent() throws InterruptedException {
        MainActivity main = storeTab();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AssembleLevelPageActivity.startAssembleLevelPageActivity(main, 99, "Empty", "", "");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        View root = Robolectric.buildActivity(AssembleLevelPageActivity.class, opened).setup().get().getWindow().getDecorView();
        AppStart.waitFor("暂无内容 shown", () -> {
            View text = AppStart.find(root, "暂无内容");
            return text != null && text.isShown();
        });
    }

    /** A block's page that is recreated (a rotation) lists its items again. */
    @Test
    public void aRecreatedBlocksPageListsItsItems() throws InterruptedException {
        MainActivity main = storeTab();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AssembleLevelPageActivity.startAssembleLevelPageActivity(main, 1, "Ranks", "", "");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<AssembleLevelPageActivity> page =
                Robolectric.buildActivity(AssembleLevelPageActivity.class, opened).setup();
        waitShown(page.get(), "Most read", "Top rated", "Newest");

        waitShown(page.recreate().get(), "Most read", "Top rated", "Newest");
    }
}
