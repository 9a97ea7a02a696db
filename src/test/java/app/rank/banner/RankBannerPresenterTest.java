package app.rank.banner;

import static org.junit.Assert.assertEquals;

import com.evveza.adreader.AppStart;
import com.evveza.adreader.viewHolder.bookStore.BookStoreRenderObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A rank banner list whose request the server refuses (a rank it does not know): a refresh
 * (showLoading) tells the view that a refresh failed, a next page that a load-more failed.
 */
@RunWith(RobolectricTestRunner.class)
public class RankBannerPresenterTest {

    @Test
    public void aRefusedRefreshIsNoLoadMoreAndARefusedNextPageIs() throws InterruptedException {
        AppStart.start(false);
        try {
            List<Boolean> loadMore = new ArrayList<>();
            RankBannerPresenter presenter = new RankBannerPresenter(new RankBannerContract.View() {
                public void setPresenter(RankBannerContract.Presenter presenter) {
                }

                public void showRankBanner(String title, List<BookStoreRenderObject> rankBanner, boolean update, boolean isLookoBook) {
                }

                public void showError(int response, String message, boolean more) {
                    loadMore.add(more);
                }
            });
            presenter.load("999", true, "0", "");
            AppStart.waitFor("the refresh's error", () -> loadMore.size() == 1);
            presenter.load("999", false, "0", "");
            AppStart.waitFor("the next page's error", () -> loadMore.size() == 2);
            assertEquals(List.of(false, true), loadMore);
        } finally {
            AppStart.close();
        }
    }
}
