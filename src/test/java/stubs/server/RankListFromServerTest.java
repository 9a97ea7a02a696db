package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.evveza.adreader.service.api.action.ActionUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.rank.list.RankListContract;
import app.rank.list.RankListPresenter;
import app.rank.list.model.RankListData;
import app.rank.second.SecondPageData;

/**
 * The rank page's books come from the app's server (the stand-in, at the base URL setting): the
 * app's RankListPresenter asks for a rank and shows its books in the rank's order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RankListFromServerTest {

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
    public void topRatedRankListsTheBooksByScore() throws InterruptedException {
        List<RankListData.RankBook> shown = new ArrayList<>();
        boolean[] answered = new boolean[2];
        RankListContract.RankListView view = new RankListContract.RankListView() {
            @Override
            public void setPresenter(RankListContract.Presenter presenter) {
            }

            @Override
            public void showBooks(List<RankListData.RankBook> books, boolean isRefresh, boolean isListEmpty) {
                answered[0] = true;
                answered[1] = isListEmpty;
                if (books != null) {
                    shown.addAll(books);
                }
            }

            @Override
            public void showLoadFailed(boolean isRefresh) {
                answered[0] = true;
            }

            @Override
            public void showSecondPage(SecondPageData secondPage) {
            }
        };

        // rank 2 of the data file: "Top rated"
        new RankListPresenter(view).loadRankBooks(RuntimeEnvironment.getApplication(), 2, 0, "", true);
        for (int i = 0; i < 500 && !answered[0]; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertTrue("the server answered", answered[0]);
        assertFalse(answered[1]);
        assertEquals(6, shown.size());
        assertEquals("A Lamp in the Fog", shown.get(0).bookName);
        assertEquals(Integer.valueOf(20000), shown.get(0).bookId);
        assertEquals("The Glass Orchard", shown.get(1).bookName);
        assertEquals("Iron Compass", shown.get(5).bookName);
        assertNotNull(shown.get(0).firstChapterId);
    }
}
