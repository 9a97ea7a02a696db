package app.main.reader.ui.page.rank.list;

import com.evveza.adreader.ui.main.rankList.newversion.item.BookRankListItemPageFragment;

import java.util.List;

import app.rank.list.model.RankListData;
import app.rank.list.model.RankNavItem;

/**
 * Contract of the rank screen (the ranks of a channel as pages) and its presenter; the view binds
 * itself through setPresenter.
 */
public interface RankListContract {

    interface Presenter {
        /** Loads the channel's ranks and the chosen rank's first books (navType/navId: its tag). */
        void load(int classify, int rankId, int navType, int navId);

        /** The ranks of the chosen channel, or null when the answer has none. */
        List<RankNavItem> buildNavItems(RankListData bean);

        void onDataLoaded(RankListData bean);

        int getChannelId();

        int getSelectedIndex();

        /** One page per rank, in the order of navs. */
        void bindPages(List<BookRankListItemPageFragment> fragments, List<RankNavItem> navs, String trace);

        /** Moves to the rank of the channel (the view is told the new page). */
        void applySelection(int classify, int rankId);

        void cancel();
    }

    interface RankView {
        void setPresenter(Presenter presenter);

        void onRankDataReceived(RankListData bean);

        void onLoadError(int code, String message);

        void onClassifyChanged(boolean isClassifySwitch, int newSelectedTabIndex);

        void showToast(String msg);
    }
}
