package com.evveza.adreader.ui.main.bookshelf;

import static com.evveza.adreader.AppStart.find;
import static com.evveza.adreader.AppStart.shows;
import static com.evveza.adreader.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evveza.adreader.AppStart;
import com.evveza.adreader.R;
import com.evveza.adreader.activity.CloudyBookShelfActivity;
import com.evveza.adreader.activity.ReadActivity;
import com.evveza.adreader.model.BookShelfItem;
import com.evveza.adreader.service.api.ShelfApi;
import com.evveza.adreader.service.api.UserApi;
import com.evveza.adreader.ui.main.MainActivity;
import com.evveza.adreader.ui.main.bookshelf.item.BookShelfItemFragment;
import com.evveza.adreader.ui.main.bookshelf.item.BookShelfReadHistoryItemFragment;
import com.evveza.data.database.AppDatabase;
import com.evveza.data.database.model.BookReadHistoryItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.db.entity.UserSession;
import app.reader.constants.JsonUtils;
import app.reader.main.data.shelf.BookShelfManager;
import app.reader.page.controller.ReadPageController;
import stubs.server.StubServer;

/**
 * The shelf tab of the main screen the app's start reaches (AppStart, with the stand-in server):
 * its book page, read-history page, cloud shelf and local-book import.
 */
@RunWith(RobolectricTestRunner.class)
public class BookShelfPagesTest {

    private static final int BOOK = 10000;
    private static final int OTHER_BOOK = 50000;

    private final Application app = RuntimeEnvironment.getApplication();

    private static <T> T page(List<Fragment> pages, Class<T> type) {
        for (Fragment page : pages) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + pages);
    }

    private static MainActivity startMain() {
        for (Activity screen : AppStart.start(false)) {
            if (screen instanceof MainActivity) {
                return (MainActivity) screen;
            }
        }
        throw new AssertionError("the start does not reach the main screen");
    }

    /** Opens the book in the reader as the store does, at a chapter (0: where the shelf has it). */
    private ActivityController<ReadActivity> read(Activity from, int bookId, int chapterId) throws InterruptedException {
        shadowOf(app).clearNextStartedActivities();
        JsonUtils.openBook(from, false, bookId, chapterId, "");
        return openReader();
    }

    /** Picks "Two Rivers.txt" of the text from the shelf's menu and opens the shelved book. */
    private ReadActivity importAndOpen(MainActivity main, String text) throws Exception {
        BookShelfFragment shelf = page(main.getSupportFragmentManager().getFragments(), BookShelfFragment.class);
        BookShelfItemFragment books = page(shelf.getChildFragmentManager().getFragments(), BookShelfItemFragment.class);
        File txt = new File(main.getCacheDir(), "Two Rivers.txt");
        Files.write(txt.toPath(), text.getBytes(StandardCharsets.UTF_8));
        shadowOf(app).clearNextStartedActivities();
        shelf.onActivityResult(BookShelfFragment.LOCAL_BOOK_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(txt)));
        waitFor("the book on the shelf", () -> shows(books.getView(), "Two Rivers"));
        return openReader().get();
    }

    private ActivityController<ReadActivity> openReader() throws InterruptedException {
        ActivityController<ReadActivity> reader = Robolectric.buildActivity(ReadActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        waitFor("the reader's chapter", () -> ReadActivity.getReadController(reader.get()) != null
                && ReadActivity.getReadController(reader.get()).currentChapter != null);
        return reader;
    }

    private static List<Integer> ids(List<BookReadHistoryItem> history) {
        List<Integer> ids = new ArrayList<>();
        for (BookReadHistoryItem item : history) {
            ids.add(item.bookId);
        }
        return ids;
    }

    private static boolean named(int bookId) {
        BookShelfItem book = BookShelfManager.getInstance().getBook(bookId);
        return book != null && book.getBookName() != null;
    }

    /** The shelf's database outlives the test: an imported book would hold off the next start's built-in books. */
    @After
    public void forgetTheLocalBooks() {
        for (BookShelfItem book : BookShelfManager.getInstance().getBooks()) {
            if (book.isLocal()) {
                BookShelfManager.getInstance().remove(book.getBookId(), true);
            }
        }
        BookShelfManager.getInstance().clear();
        AppStart.close();
    }

    @Test
    public void aCloudSyncReachesTheShelfAndTheCloudPageOpensEachBookAtItsChapter() throws InterruptedException {
        MainActivity main = startMain();
        BookShelfFragment shelf = page(main.getSupportFragmentManager().getFragments(), BookShelfFragment.class);
        shelf.cloudyPending = false;
        read(main, BOOK, BOOK + 2).get().currentBookAddToBookshelf(0); // kept at chapter 2: the cloud shelf syncs
        waitFor("the shelf hearing the sync", () -> shelf.cloudyPending);

        BookShelfManager.getInstance().remove(BOOK, false); // on another device's shelf only
        CloudyBookShelfActivity cloud = Robolectric.buildActivity(CloudyBookShelfActivity.class).setup().get();
        ListView list = (ListView) ((ViewGroup) cloud.findViewById(android.R.id.content)).getChildAt(0);
        waitFor("the cloud shelf's books", () -> list.getCount() > 0);
        assertEquals("The Salt Road", list.getItemAtPosition(0));
        shadowOf(app).clearNextStartedActivities();
        list.performItemClick(null, 0, 0);
        assertEquals(String.valueOf(BOOK), shadowOf(app).getNextStartedActivity().getStringExtra("keyBookId"));
        assertEquals(BOOK + 2, BookShelfManager.getInstance().getBook(BOOK).getChapterIndex());
    }

    @Test
    public void theHistoryTabListsTheBooksReadSinceAndDeletesOne() throws InterruptedException {
        MainActivity main = startMain();
        BookShelfFragment shelf = page(main.getSupportFragmentManager().getFragments(), BookShelfFragment.class);
        BookShelfReadHistoryItemFragment history = page(shelf.getChildFragmentManager().getFragments(),
                BookShelfReadHistoryItemFragment.class);
        for (int book : new int[]{BOOK, OTHER_BOOK}) {
            ShelfApi.instance().getBookDetailAddToBookShelf(main, String.valueOf(book), String.valueOf(book + 1), null);
        }
        waitFor("both books on the shelf", () -> named(BOOK) && named(OTHER_BOOK));
        for (int book : new int[]{BOOK, OTHER_BOOK}) {
            read(main, book, 0).pause(); // the reader keeps the history as it leaves
        }
        waitFor("both books in the history", () -> ids(AppDatabase.getInstance().bookReadHistoryDao().queryRecent(100))
                .containsAll(Arrays.asList(BOOK, OTHER_BOOK)));

        ((ViewPager) main.findViewById(R.id.book_shelf_view_pager)).setCurrentItem(1);
        waitFor("the history tab's rows", () -> shows(history.getView(), "The Salt Road")
                && shows(history.getView(), "Iron Compass"));
        int row = ids(history.getItems()).indexOf(OTHER_BOOK);
        ((RecyclerView) history.getView()).findViewHolderForAdapterPosition(row).itemView.performLongClick();
        main.findViewById(R.id.top_bar_left_edittext).performClick();
        assertFalse(ids(history.getItems()).contains(OTHER_BOOK));
        assertTrue(ids(history.getItems()).contains(BOOK));
    }

    @Test
    public void aPickedTxtBookIsShelvedAndReadsBothChaptersWithoutTheServer() throws Exception {
        MainActivity main = startMain();
        String server = System.getProperty("evveza.server.base");
        StubServer stopped = StubServer.start(0);
        stopped.stop();
        System.setProperty("evveza.server.base", stopped.baseUrl());
        try {
            ReadActivity reader = importAndOpen(main, "第一章 North\nThe north river.\n第二章 South\nThe south river.\n");
            ReadPageController controller = ReadActivity.getReadController(reader);
            assertEquals("第一章 North", controller.currentChapter.getChapterName());
            assertTrue(reader.isLocalBook());
            controller.jumpToNextChapter();
            waitFor("the second chapter", () -> "第二章 South".equals(controller.currentChapter.getChapterName()));
            assertTrue(controller.currentChapter.getContent().contains("The south river."));
        } finally {
            System.setProperty("evveza.server.base", server);
        }
    }

    /**
     * 分享 in the reader's menu, signed in: an imported book says it cannot be shared and sends
     * nothing (a share request to the stopped server would fail as 网络异常); a store book's share
     * sheet opens.
     */
    @Test
    public void anImportedBookIsNotSharedWhileAStoreBookIs() throws Exception {
        MainActivity main = startMain();
        String server = System.getProperty("evveza.server.base");
        try {
            UserApi.instance().loginByWechat(main, "share-user");
            waitFor("the sign-in", UserSession::isLogin);
            ReadActivity local = importAndOpen(main, "第一章 North\nThe north river.\n");
            StubServer stopped = StubServer.start(0);
            stopped.stop();
            System.setProperty("evveza.server.base", stopped.baseUrl());
            find(ReadActivity.getReadMenu(local), "分享").performClick();
            System.setProperty("evveza.server.base", server);
            assertEquals("本地导入书籍暂不支持分享", ShadowToast.getTextOfLatestToast());

            ReadActivity store = read(main, BOOK, 0).get();
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS); // past the share sheet's double-click guard
            find(ReadActivity.getReadMenu(store), "分享").performClick();
            waitFor("the store book's share sheet", () -> store.getSupportFragmentManager().findFragmentByTag("share_dialog") != null);
            assertTrue(shows(store.getSupportFragmentManager().findFragmentByTag("share_dialog").getView(), "The Salt Road"));
            assertFalse(ShadowToast.showedToast("网络异常，请检查网络"));
        } finally {
            System.setProperty("evveza.server.base", server);
            UserSession.setUser("", "", 0);
        }
    }

    @Test
    public void theStyleMenuNamesTheStyleNotShown() throws InterruptedException {
        int stored = UserSession.getShelfStyle();
        UserSession.setShelfStyle(0);
        try {
            startMain();
            // The splash's app info sets a style when it is answered, at times after the start
            // returns: the menu below would read it, not the one the shelf was built with.
            waitFor("the start's app info", () -> UserSession.getShelfStyle() != 0);
            UserSession.setShelfStyle(0); // a new install, before the server's app info sets one
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            BookShelfFragment shelf = page(main.getSupportFragmentManager().getFragments(), BookShelfFragment.class);
            BookShelfItemFragment books = page(shelf.getChildFragmentManager().getFragments(), BookShelfItemFragment.class);
            shelf.showShelfMenu(main.findViewById(R.id.top_bar_r_more));
            PopupWindow menu = shadowOf(app).getLatestPopupWindow();
            TextView title = menu.getContentView().findViewById(R.id.menu_pop_bs_style_title);
            RecyclerView list = (RecyclerView) ((ViewGroup) books.contentLayout).getChildAt(0);
            assertEquals(list.getLayoutManager() instanceof GridLayoutManager ? "切换列表模式" : "切换宫格模式",
                    title.getText().toString());
        } finally {
            UserSession.setShelfStyle(stored); // the stored settings outlive the test
        }
    }
}
