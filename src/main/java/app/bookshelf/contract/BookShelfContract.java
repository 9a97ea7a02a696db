/*
 * Pairs a presenter with a view for a book shelf screen. The presenter takes a loading toggle, a
 * result request carrying type, extra text, page, a next flag and source, and a cancel call. The
 * view gets its presenter through BaseContractView and renders book lists, shelf books, load
 * errors and failures.
 */
package app.bookshelf.contract;

import com.evveza.adreader.viewHolder.bookShelf.BookShelfRenderObject;
import com.evveza.common.base.BaseContractView;

import java.util.List;

public interface BookShelfContract {
    interface Presenter {

        void setLoading(boolean isLoading);
        void onResult(int type, String extra, int page, boolean isNext, int source);

        void cancel();
    }

    interface View2 extends BaseContractView<Presenter> {

        void showLoadError(int code, String msg, boolean isLoadMore);

        void showBooks(List<BookShelfRenderObject> books, boolean refresh, int type);

        void showShelfBooks(List<BookShelfRenderObject> data, List<Integer> shelfBooks, boolean isShowTitle, int idea, int cache);

        void showFailure(int recommendIdea2, String msg);
    }
}
