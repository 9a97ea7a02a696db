package com.evveza.adreader.ui.search.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evveza.adreader.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.cache.KvStore;
import app.db.entity.UserSession;

/**
 * The search page's history list: the searches kept in the user's session are listed (empty
 * entries skipped) followed by one "clear" row; the clear row empties the kept history and the
 * list, and the next visit lists nothing but the clear row.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryFragmentTest {

    private ActivityController<FragmentActivity> controller;
    private final List<String> cleared = new ArrayList<>();

    @Before
    public void keepHistory() {
        // The session's store of searches, as the search page keeps them (newest first).
        KvStore.INSTANCE.put("user_session", "search_history", new ArrayList<>(Arrays.asList("三体", "", "斗破苍穹")));
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        UserSession.clearSearchHistory();
    }

    private SearchHistoryFragment show() {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        SearchHistoryFragment fragment = SearchHistoryFragment.newInstance("7-1-1");
        fragment.setHistoryListener(new SearchHistoryFragment.HistoryListener() {
            @Override
            public void onHistoryItemClick(String searchName) {
            }

            @Override
            public void clearHistory() {
                cleared.add("cleared");
            }
        });
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    private static RecyclerView list(SearchHistoryFragment fragment) {
        RecyclerView rv = fragment.requireView().findViewById(R.id.search_history_recyclerview);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    @Test
    public void keptSearchesAreListedBeforeTheClearRow() {
        RecyclerView rv = list(show());

        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals(0, rv.getAdapter().getItemViewType(0));
        assertEquals(0, rv.getAdapter().getItemViewType(1));
        assertEquals(1, rv.getAdapter().getItemViewType(2));
        TextView first = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.search_history_name);
        TextView second = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.search_history_name);
        assertEquals("三体", first.getText().toString());
        assertEquals("斗破苍穹", second.getText().toString());
    }

    @Test
    public void theClearRowEmptiesTheKeptHistoryAndTheList() {
        RecyclerView rv = list(show());

        rv.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(0, UserSession.getSearchHistory().length);
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(1, cleared.size());

        // Shown again: only the clear row is left.
        controller.pause().stop().destroy();
        RecyclerView again = list(show());
        assertEquals(1, again.getAdapter().getItemCount());
        assertTrue(again.getAdapter().getItemViewType(0) == 1);
    }
}
