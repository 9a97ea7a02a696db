/*
 * Pairs the search presenter's calls with the view's callbacks: the presenter loads filter
 * conditions, searches a page for a keyword or cancels, and the view shows loading, conditions or
 * results. Results come back with the keyword and page requested, and errors come back with a code
 * and a message.
 */
package app.search.contract;

import com.evveza.common.base.BaseContractView;

import java.util.HashMap;

import app.history.model.BookListResponse;
import app.history.model.SearchOptions;

public interface SearchContract {
    interface Presenter {
        void loadConditions();

        void search(int page, int pageSize, String keyword, int withRecommend, HashMap<String, String> condition);

        void cancel();
    }

    public interface View2 extends BaseContractView<Presenter> {
        void showSearchResult(BookListResponse result, String keyword, int page);

        void showSearchError(int code, String msg);

        void showConditions(SearchOptions options);

        void showConditionError(int code, String msg);

        void showLoading();
    }
}
