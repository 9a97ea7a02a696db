/*
 * Contract between a presenter that fetches book suggestions for a keyword and a view that shows
 * them or an error. The view gets back the keyword that each reply answers.
 */
package qa.qw.q8.qn.search.associate;

import com.evveza.common.base.BaseContractView;

import java.util.List;

import app.history.model.SearchBook;

public interface AssociateContract {
    interface Presenter {
        void loadAssociates(String keyword);

        void cancel();
    }

    interface View extends BaseContractView<AssociateContract.Presenter> {
        void showAssociates(List<SearchBook> associates, String keyword);

        void showError(int errorCode, String errorMsg);
    }
}
