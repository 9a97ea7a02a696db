/*
 * Runs the search screen's two requests: loading the available filter conditions and fetching one
 * page of results for a keyword. Both are posted through ApiEngine under their own tags, so
 * cancel() can drop them. On code 0 the data is parsed with JsonUtils and handed to the view;
 * other codes and network failures go to the matching error method. Between calls the presenter
 * keeps ignoreIds, built from the recommended books in the last successful search, and sends it
 * with the next search.
 */
package app.search.contract;

import com.google.gson.reflect.TypeToken;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.http.HttpEngine;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;

import java.util.HashMap;
import java.util.Map;

import app.history.model.BookListResponse;
import app.history.model.SearchOptions;
import app.reader.constants.JsonUtils;

public class SearchPresenter implements SearchContract.Presenter {
    /**
     * Callbacks check this for null, but the constructor calls setPresenter on it directly, so a
     * non-null view is required at construction.
     */
    public SearchContract.View2 view;
    public String resultKey = "search_contract_result";
    public String conditionKey = "search_contract_condition";
    /**
     * Starts empty, so the first search sends an empty ignoreRecBIds; it is rebuilt only after a
     * code-0 search.
     */
    public String ignoreIds = "";

    public SearchPresenter(SearchContract.View2 view) {
        this.view = view;
        view.setPresenter(this);
    }

    /**
     * Cancels both request tags; a tag set to null is skipped.
     */
    @Override
    public void cancel() {
        if (resultKey != null) {
            HttpEngine.getInstance().cancel(resultKey);
        }
        if (conditionKey != null) {
            HttpEngine.getInstance().cancel(conditionKey);
        }
    }

    /**
     * Shows loading first, then posts action 69 with no fields and parses code-0 data as
     * SearchOptions. search() does not call showLoading itself. A network failure reports its code
     * with a fixed network-error message rather than errorMessage.
     */
    @Override
    public void loadConditions() {
        if(view != null){
            view.showLoading();
        }
        HashMap<String, String> params = new HashMap<>();
        String url = ActionUrl.getUrl(EvveZaApplication.getContext(), 69, params);
        ApiEngine.postFormASyncWithTag(conditionKey, url, params, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                if(response.getCode() == 0){
                    SearchOptions options = JsonUtils.fromJsonType(response.getData(), new TypeToken<SearchOptions>(){}.getType());
                    if(view != null){
                        view.showConditions(options);
                    }
                }else{
                    if(view != null){
                        view.showConditionError(response.getCode(), response.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                if(view != null){
                    view.showConditionError(code, "网络错误，请检查网络");
                }
            }
        }, true);
    }

    @Override
    public void search(int page, int pageSize, String keyword, int withRecommend, HashMap<String, String> condition) {
        // Fixed fields come first: page and psize as decimal strings, keyword, withRecommend and
        // the current ignoreIds. For example, page 2 and pageSize 20 send page=2 and psize=20.
        final HashMap<String, String> queryParams = new HashMap<>();
        queryParams.put("page", page + "");
        queryParams.put("psize", pageSize + "");
        queryParams.put("keyword", keyword);
        queryParams.put("withRecommend", withRecommend + "");
        queryParams.put("ignoreRecBIds", ignoreIds);
        // condition must not be null. Its entries are copied after the fixed fields, so a
        // condition key such as "page" replaces the value set above.
        for (Map.Entry<String, String> entry : condition.entrySet()) {
            queryParams.put(entry.getKey(), entry.getValue());
        }
        // Action 70; the URL is built from the merged map, which is also the posted form.
        final String url = ActionUrl.getUrl(EvveZaApplication.getContext(), 70, queryParams);
        ApiEngine.postFormASyncWithTag(resultKey, url, queryParams, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                if (response.getCode() == 0) {
                    BookListResponse result = JsonUtils.fromJsonType(response.getData(), new TypeToken<BookListResponse>() {
                    }.getType());
                    if(view != null){
                        // The view gets the keyword and page this particular request was made
                        // with.
                        view.showSearchResult(result, keyword, page);
                    }
                    // Runs only on code 0 and after the view call; error codes and failures keep
                    // the previous ids for the next search.
                    updateIgnoreIds(result);
                } else {
                    if(view != null){
                        view.showSearchError(response.getCode(), response.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                if(view != null){
                    view.showSearchError(code, "网络错误，请检查网络");
                }
            }
        }, true);
    }

    // 将推荐列表中的书籍id以逗号拼接，作为下次请求的ignoreRecBIds
    private void updateIgnoreIds(BookListResponse bean){
        // Reset first, so a response without recommendations clears the ids instead of keeping the
        // old ones. Example: ids 5, 9 and 12 give "5,9,12", and an empty or null list gives "".
        ignoreIds = "";
        if (bean == null
                || bean.recommendList == null
                || bean.recommendList.size() == 0) {
            return;
        }
        int size = bean.recommendList.size();
        for (int i = 0; i < size; i++) {
            if (i == size - 1) {
                ignoreIds += bean.recommendList.get(i).id;
            } else {
                ignoreIds += bean.recommendList.get(i).id + ",";
            }
        }
    }


}
