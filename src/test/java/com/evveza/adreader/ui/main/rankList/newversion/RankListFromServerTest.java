package com.evveza.adreader.ui.main.rankList.newversion;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evveza.adreader.AppStart;
import com.evveza.adreader.R;
import com.evveza.adreader.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rank tab, from the app's start (AppStart, with the stand-in server): the first rank's page
 * shows the rank's books from the server as rows, each with its place.
 */
@RunWith(RobolectricTestRunner.class)
public class RankListFromServerTest {

    /** Closes the app's screens (AppStart.close). */
    @After
    public void closeTheApp() {
        AppStart.close();
    }

    @Test
    public void theRankTabShowsTheRanksBooksInRows() throws InterruptedException {
        MainActivity main = (MainActivity) AppStart.start(false).stream()
                .filter(MainActivity.class::isInstance).findFirst().get();
        main.findViewById(R.id.main_tab_3).performClick();
        ShadowLooper.idleMainLooper();
        Fragment tab = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BookRankListNewFragment && !f.isHidden()).findFirst().get();
        // the first rank's page, the one shown
        AppStart.waitFor("the rank's rows", () -> {
            RecyclerView rows = tab.getView().findViewById(R.id.rank_item_recycler);
            return rows != null && rows.getChildCount() >= 2;
        });

        RecyclerView rows = tab.getView().findViewById(R.id.rank_item_recycler);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            shown.add(((TextView) rows.getChildAt(i).findViewById(R.id.rank_book_index)).getText() + " "
                    + ((TextView) rows.getChildAt(i).findViewById(R.id.rank_book_name)).getText());
        }
        // rank 1 of the data file, "Most read"
        assertEquals(Arrays.asList("1 Iron Compass", "2 The Salt Road"), shown);
    }
}
