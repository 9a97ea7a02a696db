/*
 * Pairs the ranking banner presenter, which loads by section, position and mode and can cancel,
 * with a view that receives a title and a render list, or an error.
 */
package app.rank.banner;

import com.evveza.adreader.viewHolder.bookStore.BookStoreRenderObject;
import com.evveza.common.base.BaseContractView;

import java.util.List;

public interface RankBannerContract {

    interface Presenter {
        void cancel();

        void load(String moreAction, boolean showLoading, String position, String mode);

    }

    interface View extends BaseContractView<Presenter> {
        void showRankBanner(String title, List<BookStoreRenderObject> rankBanner, boolean update, boolean isLookoBook);

        void showError(int response, String message, boolean loadMore);
    }
}
