/*
 * Defines the contract between the rank-list screen and its presenter. The view is given its
 * presenter through setPresenter, calls the load methods on it, and gets books, load failures or
 * second-page data back through its own callbacks.
 */
package app.rank.list;

import android.content.Context;

import com.evveza.common.base.BaseContractView;

import java.util.List;

import app.rank.list.model.RankListData;
import app.rank.second.SecondPageData;

public interface RankListContract {
    int TYPE_NORMAL = 1;
    int TYPE_ALT = 2;

    interface Presenter {

        void cancel();

        void loadSecondPage(int rankId, int navType, int navValue);

        void loadNextPage();

        /**
         * When isRefresh is true the request restarts from page one. A non-empty bookTag also
         * narrows the request by classifySecond and the tag.
         */
        void loadRankBooks(Context context, int classify, int classifySecond, String bookTag, boolean isRefresh);
    }

    interface RankListView extends BaseContractView<Presenter> {

        void showBooks(List<RankListData.RankBook> books, boolean isRefresh, boolean isListEmpty);

        void showLoadFailed(boolean isRefresh);

        void showSecondPage(SecondPageData secondPage);
    }
}
