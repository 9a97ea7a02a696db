/*
 * Fetches book suggestions for a keyword. loadAssociates posts the keyword and the shelf's book
 * ids to action 68 under a fixed tag. The callback then gives the view either the parsed
 * SearchBook list or an error. loadAssociates never calls cancel itself, so earlier requests can
 * still answer after a new one starts.
 */
package qa.qw.q8.qn.search.associate;

import com.google.gson.reflect.TypeToken;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.http.HttpEngine;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;

import java.util.HashMap;
import java.util.List;

import app.reader.main.data.shelf.BookShelfManager;
import app.history.model.SearchBook;
import app.reader.constants.JsonUtils;

public class AssociatePresenter implements AssociateContract.Presenter {

    public AssociateContract.View view;
    public String requestTag;

    public AssociatePresenter(AssociateContract.View view) {
        this.requestTag = "search_contract_associate";
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void loadAssociates(final String keyword) {
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        // The shelf book ids are sent with every query; their format comes from BookShelfManager.
        params.put("shelfBookIds", BookShelfManager.getInstance().getShelfBookIds());

        String url = ActionUrl.getUrl(EvveZaApplication.getContext(), 68, params);
        ApiEngine.postFormASyncWithTag(requestTag, url, params, new ApiListener() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (view != null) {
                    // A network failure keeps its code but replaces errorMsg with a fixed Chinese
                    // message asking the user to check the network.
                    view.showError(errorCode, "网络错误，请检查网络");
                }
            }

            @Override
            public void onResponse(ApiResponse response) {
                if (response.getCode() == 0) {
                    // A zero code means success, and JsonUtils converts the data into a list of
                    // SearchBook.
                    List<SearchBook> temp = (List<SearchBook>) JsonUtils.convert(response.getData(), new TypeToken<List<SearchBook>>() {
                    }.getType());
                    if (view != null) {
                        // keyword is the final parameter captured by this callback, so the view
                        // receives the query this reply answers even if newer queries were sent
                        // since.
                        view.showAssociates(temp, keyword);
                    }
                } else if (view != null) {
                    // Server-side failures pass on the server's own code and message, unlike
                    // network failures.
                    view.showError(response.getCode(), response.getMsg());
                }
            }
        }, true);
    }

    @Override
    public void cancel() {
        // requestTag is a public, non-final field and could have been set to null, so cancelling
        // is skipped in that case.
        if (requestTag != null) {
            HttpEngine.getInstance().cancel(requestTag);
        }
    }
}
