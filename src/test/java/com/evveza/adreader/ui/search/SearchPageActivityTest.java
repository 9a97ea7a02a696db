package com.evveza.adreader.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.evveza.adreader.AppStart;
import com.evveza.adreader.R;
import com.evveza.adreader.activity.ReadActivity;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.ui.search.adapter.HotSearchAdapter;
import com.evveza.adreader.ui.search.result.SearchResultFragment;
import com.evveza.adreader.ui.search.viewmodel.SearchViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

/**
 * The search page: a keyword typed and searched is sent to the app's server (the stand-in) and the
 * result list shows the books whose title or author holds it (a screen tall enough for every row);
 * the keywords searched are kept, newest first, and shown when the page opens again, until the
 * history's clear button empties it. A hot search word (a book link of the server) opens the reader
 * on its book.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class SearchPageActivityTest {

    private StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        ActionUrl.setBaseUrl(server.baseUrl());
    }

    @After
    public void stopServer() {
        ActionUrl.setBaseUrl(null);
        server.stop();
    }

    @Test
    public void aSearchedKeywordShowsTheMatchingBooks() throws InterruptedException {
        SearchPageActivity page = Robolectric.buildActivity(SearchPageActivity.class).setup().get();
        EditText input = page.findViewById(R.id.search_et);
        input.setText("the");
        page.findViewById(R.id.search_tv).performClick();

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 100 && shown.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            SearchResultFragment result = (SearchResultFragment) page.getSupportFragmentManager()
                    .findFragmentByTag("SearchResultFragment");
            if (result != null && result.getView() != null) {
                RecyclerView list = result.getView().findViewById(R.id.search_recyclerview);
                for (int row = 0; row < list.getChildCount(); row++) {
                    TextView name = list.getChildAt(row).findViewById(R.id.search_result_name);
                    if (name != null && name.getVisibility() == View.VISIBLE) {
                        shown.add(name.getText().toString());
                    }
                }
            }
        }
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("SearchResultFragment"));
        Collections.sort(shown);
        assertEquals(Arrays.asList("A Lamp in the Fog", "The Clockmaker's Debt", "The Glass Orchard", "The Salt Road"),
                shown);
    }

    @Test
    public void aHotSearchWordOpensTheReaderOnItsBook() throws InterruptedException {
        SearchPageActivity page = Robolectric.buildActivity(SearchPageActivity.class).setup().get();
        RecyclerView hot = page.findViewById(R.id.hot_search_rv);
        AppStart.waitFor("the hot words", () -> hot.getChildCount() > 0);
        TextView word = hot.getChildAt(0).findViewById(R.id.hot_word);
        assertEquals("Iron Compass", word.getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        hot.getChildAt(0).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("50000", opened.getStringExtra("keyBookId"));
    }

    /** A hot search word that came without a jump url opens nothing, and the page stays. */
    @Test
    public void aHotSearchWordWithoutAJumpUrlOpensNothing() throws InterruptedException {
        SearchPageActivity page = Robolectric.buildActivity(SearchPageActivity.class).setup().get();
        RecyclerView hot = page.findViewById(R.id.hot_search_rv);
        AppStart.waitFor("the hot words", () -> hot.getChildCount() > 0);
        ((HotSearchAdapter) hot.getAdapter()).getData().get(0).jumpUrl = null;

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        hot.getChildAt(0).performClick();
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(ReadActivity.class.getName(), started.getComponent().getClassName());
        }
        assertFalse(page.isFinishing());
    }

    /** The load error's retry text, tapped once, loads the page again: the error text and the loading go. */
    @Test
    public void aSingleTapOnRetryLoadsThePageAgain() throws InterruptedException {
        SearchPageActivity page = Robolectric.buildActivity(SearchPageActivity.class).setup().get();
        AppStart.waitFor("the hot words", () -> ((RecyclerView) page.findViewById(R.id.hot_search_rv)).getChildCount() > 0);
        ViewModelProviders.of(page).get(SearchViewModel.class).getErrorFlag().setValue(true);
        TextView tips = page.findViewById(R.id.tips_tv);
        assertEquals(page.getString(R.string.error_reload), tips.getText().toString());

        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        tips.performClick();
        AppStart.waitFor("the page again", () -> tips.getVisibility() == View.GONE
                && page.findViewById(R.id.loading_root).getVisibility() == View.GONE);
    }

    /** A tap, after the page's guard against double taps (500 ms) has passed. */
    private static void tap(SearchPageActivity page, int id) {
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        page.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void search(SearchPageActivity page, String keyword) {
        ((EditText) page.findViewById(R.id.search_et)).setText(keyword);
        tap(page, R.id.search_tv);
    }

    /** The history words the page shows (none when the history section is hidden). */
    private static List<String> history(SearchPageActivity page) {
        List<String> words = new ArrayList<>();
        if (page.findViewById(R.id.search_history_group).getVisibility() != View.VISIBLE) {
            return words;
        }
        RecyclerView list = page.findViewById(R.id.search_history_rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1000);
        for (int i = 0; i < list.getChildCount(); i++) {
            words.add(((TextView) list.getChildAt(i).findViewById(R.id.history_word)).getText().toString());
        }
        return words;
    }

    @Test
    public void searchedKeywordsAreKeptNewestFirstUntilCleared() {
        SearchPageActivity first = Robolectric.buildActivity(SearchPageActivity.class).setup().get();
        tap(first, R.id.history_delete_iv);
        search(first, "salt");
        search(first, "lamp");
        search(first, "salt");

        SearchPageActivity again = Robolectric.buildActivity(SearchPageActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("salt", "lamp"), history(again));

        tap(again, R.id.history_delete_iv);
        assertEquals(Collections.emptyList(), history(again));
        SearchPageActivity cleared = Robolectric.buildActivity(SearchPageActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.emptyList(), history(cleared));
    }
}
