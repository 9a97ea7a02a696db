/*
 * Loads paged ranking book lists and second-page ranking data, and passes the results to the
 * attached view. loadRankBooks builds form parameters from the rank id, an optional nav filter and
 * the current page. It posts them under a shared request tag so that cancel can drop the request.
 * The page counter is shared state: a refresh resets it to one, and each successfully handled
 * response advances it, so later non-refresh calls fetch the following page.
 */
package app.rank.list;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.service.api.BookSelectedApi;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.http.HttpEngine;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;

import java.util.HashMap;
import java.util.List;

import app.rank.list.model.RankListData;
import app.rank.second.SecondPageData;
import app.reader.constants.JsonUtils;

public class RankListPresenter implements RankListContract.Presenter{

    public RankListContract.RankListView view;

    /**
     * Every book-list request is posted under this one tag, so a single cancel call drops
     * whichever of them is still in flight.
     */
    public String requestTag = "rank_list_item_info";
    /**
     * A one-based page number, sent as "page" with the next book request.
     */
    private int page = 1;
    private int pageSize = 20;

    private List<RankListData.RankBook> books;

    public RankListPresenter(RankListContract.RankListView view){
        this.view = view;
        this.view.setPresenter(this);
    }


    @Override
    public void cancel() {
        if (requestTag != null) {
            HttpEngine.getInstance().cancel(requestTag);
        }
    }

    @Override
    public void loadSecondPage(int rankId, int navType, int navValue) {
        // Only a zero response code reaches the view. In that case the data is parsed into a
        // SecondPageData and handed over.
        BookSelectedApi.instance().getRankListSecondPage(EvveZaApplication.getContext(),rankId, navType, navValue,
                new ApiListener() {
                    @Override
                    public void onResponse(ApiResponse response) {
                        if(response.getCode() == 0){
                            SecondPageData secondPage = JsonUtils.parseObject(response.getData(), SecondPageData.class);
                            view.showSecondPage(secondPage);
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
    }

    @Override
    public void loadNextPage() {
        page = page + 1;
    }

    @Override
    public void loadRankBooks(Context context, final int classify, final int classifySecond, String bookTag, final boolean isRefresh) {
        // Resetting before the map is built makes a refresh always ask for page 1, whatever was
        // loaded before.
        if(isRefresh){
            this.page = 1;
        }
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("rankId",classify + "");
        // navType and navValue are sent only together, and only when a tag is given. With a null
        // or empty bookTag the request is filtered by rankId alone.
        if(!TextUtils.isEmpty(bookTag)){
            paramsMap.put("navType",classifySecond + "");
            paramsMap.put("navValue",bookTag);
        }

        paramsMap.put("page",page + "");
        paramsMap.put("psize",pageSize + "");

        String url = ActionUrl.getUrl(EvveZaApplication.getContext(), 76, paramsMap);

        ApiEngine.postFormASyncWithTag(requestTag,url, paramsMap, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                try {
                    if(response.getCode() != 0 ){
                        if(view != null){
                            view.showLoadFailed(isRefresh);
                            return;
                        }
                    }


                    // The response data is parsed straight into a list of RankBook. It does not go
                    // through the RankListData wrapper.
                    books = JsonUtils.parseList(response.getData(), new TypeToken<List<RankListData.RankBook>>() {
                    }.getType());


                    if(view != null){
                        // The page advances only after parsing succeeds. For example, a refresh
                        // sends page 1, and success here sets page to 2 for the next non-refresh
                        // load.
                        page++;

                        // A null list and a zero-length list are both reported as empty, so the
                        // view can tell an exhausted list from a failure.
                        boolean empty = books == null || books.size() == 0;
                        view.showBooks(books,isRefresh,empty);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if(view != null){
                    view.showLoadFailed(isRefresh);
                }

            }
        },true);
    }
}
