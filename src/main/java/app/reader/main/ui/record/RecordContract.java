/*
 * Sets out the contract for loading paged records by record type or for a single book. The
 * presenter loads and can cancel requests, and the view receives each page of rows or an error.
 */
package app.reader.main.ui.record;

import com.evveza.common.base.BaseContractView;

import java.util.List;

import app.reader.main.ui.record.model.BaseItem;

public interface RecordContract {
    interface Presenter {

        void resetAndLoad(int type);

        void loadRecords(int type);

        void resetAndLoadByBook(String bookId);

        void loadByBook(String bookId);

        void cancel();

    }

    interface View extends BaseContractView<Presenter> {

        /**
         * RecordPresenter passes null items when a page comes back empty or fails, with clearFirst
         * true whenever the reply belongs to page one.
         */
        void showRecords(List<? extends BaseItem> items, boolean clearFirst, boolean isLastPage);

        void showError(int errorCode, String errorMsg, int type, boolean isFirstPage);
    }
}
