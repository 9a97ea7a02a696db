package app.reader.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evveza.adreader.R;
import com.evveza.adreader.activity.ReadActivity;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.ui.search.SearchPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import stubs.server.StubServer;

/**
 * The server's book links (evveza://bookStore/bookRead?bookId=..&chapterId=..), here a hot search
 * word of the search page: a tap opens the reader on that book.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    @Test
    public void aHotSearchWordLinkingABookOpensTheReaderOnIt() throws InterruptedException {
        // the books of stubs/server/data/books.json, by name
        Map<String, String> ids = new HashMap<>();
        ids.put("The Salt Road", "10000");
        ids.put("A Lamp in the Fog", "20000");
        ids.put("Summer at Willow Lane", "30000");
        ids.put("The Glass Orchard", "40000");
        ids.put("Iron Compass", "50000");
        ids.put("The Clockmaker's Debt", "60000");
        StubServer server = StubServer.start(0);
        ActionUrl.setBaseUrl(server.baseUrl());
        try {
            SearchPageActivity page = Robolectric.buildActivity(SearchPageActivity.class).setup().get();
            RecyclerView hot = page.findViewById(R.id.hot_search_rv);
            for (int i = 0; i < 100 && hot.getChildCount() == 0; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertTrue("the page shows hot words", hot.getChildCount() > 0);
            String word = ((TextView) hot.getChildAt(0).findViewById(R.id.hot_word)).getText().toString();
            assertTrue(word, ids.containsKey(word));

            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
            // The tap as the adapter hands it on (BaseQuickAdapter's own click dispatch needs
            // recyclerview 1.2's getBindingAdapterPosition, which the build's 1.1.0 lacks).
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) hot.getAdapter();
            adapter.getOnItemClickListener().onItemClick(adapter, hot.getChildAt(0), 0);
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull("the tap opens a page", opened);
            assertNotNull("a page of the app", opened.getComponent());
            assertEquals(ReadActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(ids.get(word), opened.getStringExtra("keyBookId"));
        } finally {
            ActionUrl.setBaseUrl(null);
            server.stop();
        }
    }
}
