/*
 * Loads paged record lists for a view and tracks the current page between calls. The reset methods
 * set the page back to 1, and the load methods fetch whichever page comes next. Every request goes
 * through requestRecords, which cancels the previous request, builds form parameters and a typed
 * action URL, and posts the request. The callback picks a row class by type, passes the rows to
 * the view, and moves pageIndex forward only after a non-empty page.
 */
package app.reader.main.ui.record;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.http.HttpEngine;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;
import com.evveza.common.util.Util;

import java.util.ArrayList;
import java.util.HashMap;

import app.reader.main.ui.record.model.BookOrderItem;
import app.reader.main.ui.record.model.ChapterPurchaseItem;
import app.reader.main.ui.record.model.CoinRecordItem;
import app.reader.main.ui.record.model.PagedResponse;
import app.reader.main.ui.record.model.RechargeItem;
import app.reader.main.ui.record.model.SendRecordItem;

public class RecordPresenter implements RecordContract.Presenter {

    /**
     * One tag is shared by every request, so cancel drops whichever request is still in flight.
     */
    public final String requestTag = "user_record";
    public final int pageSize = 20;
    /**
     * Starts at 1 and is reset only by the two reset methods. It is read when parameters are built
     * and again in the callbacks to decide whether the reply belongs to the first page.
     */
    private int pageIndex = 1;

    public RecordContract.View view;

    /**
     * The presenter hands itself to the view as soon as it is created.
     */
    public RecordPresenter(RecordContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void resetAndLoad(int type) {
        // Resetting before buildParams makes the request ask for page 1.
        pageIndex = 1;
        requestRecords(type, buildParams(type, null));
    }

    @Override
    public void loadRecords(int type) {
        // Reuses the current pageIndex, which already points past the last non-empty page, so this
        // call fetches the next page.
        requestRecords(type, buildParams(type, null));
    }

    @Override
    public void resetAndLoadByBook(String bookId) {
        pageIndex = 1;
        // Book-scoped loading always uses TYPE_THREE, the only type whose parameters include a
        // bookId.
        requestRecords(RecordKeys.TYPE_THREE, buildParams(RecordKeys.TYPE_THREE, bookId));
    }

    @Override
    public void loadByBook(String bookId) {
        requestRecords(RecordKeys.TYPE_THREE, buildParams(RecordKeys.TYPE_THREE, bookId));
    }

    @Override
    public void cancel() {
        HttpEngine.getInstance().cancel(requestTag);
    }

    /**
     * page and psize are always sent; for example, on pageIndex 2 the request sends page "2" and
     * psize "20". bookId is added only for TYPE_THREE, and a null bookId becomes the text "null"
     * through string concatenation.
     */
    private HashMap buildParams(int type, String bookId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", pageIndex + "");
        params.put("psize", String.valueOf(pageSize));
        if (type == RecordKeys.TYPE_THREE) {
            params.put("bookId", bookId + "");
        }
        return params;
    }

    // Each record type has its own action code; unknown types fall back to the first one.
    private String buildUrl(int type, HashMap<String, String> params) {
        int apiCode = 53;
        if (type == RecordKeys.TYPE_ZERO) {
            apiCode = 53;
        } else if (type == RecordKeys.TYPE_ONE) {
            apiCode = 54;
        } else if (type == RecordKeys.TYPE_TWO) {
            apiCode = 55;
        } else if (type == RecordKeys.TYPE_THREE) {
            apiCode = 56;
        } else if (type == RecordKeys.TYPE_FOUR) {
            apiCode = 57;
        }
        return ActionUrl.getUrl(EvveZaApplication.getContext(), apiCode, params);
    }

    private void requestRecords(int type, HashMap params) {
        // Cancelling first means this presenter keeps at most one request in flight, so a slow
        // reply for an earlier page or type cannot arrive after the new one.
        cancel();
        String url = buildUrl(type, params);
        ApiEngine.postFormASyncWithTag(requestTag, url, params, new ApiListener() {
            @Override
            public void onFailure(int code, String message) {
                if (view != null) {
                    // isFirstPage is read from pageIndex when the callback runs, not when the
                    // request was sent.
                    view.showError(code, message, type, pageIndex == 1);
                }
            }

            @Override
            public void onResponse(ApiResponse response) {
                if (response.getCode() == 0) {
                    // Turns the response data back into JSON text so it can be parsed again with a
                    // concrete generic type.
                    String temp = new GsonBuilder()
                            .enableComplexMapKeySerialization()
                            .create().toJson(response.getData());
                    // Row class by type: TYPE_ZERO reads SendRecordItem, TYPE_ONE reads
                    // RechargeItem, TYPE_TWO reads BookOrderItem and TYPE_FOUR reads
                    // CoinRecordItem. Any other value, TYPE_THREE included, reads
                    // ChapterPurchaseItem.
                    PagedResponse resp = Util.Gson.fromJson(temp,
                            type == RecordKeys.TYPE_ZERO ? new TypeToken<PagedResponse<ArrayList<SendRecordItem>>>() {
                            }.getType() :
                                    (type == RecordKeys.TYPE_ONE ? new TypeToken<PagedResponse<ArrayList<RechargeItem>>>() {
                                    }.getType() :
                                            (type == RecordKeys.TYPE_TWO ? new TypeToken<PagedResponse<ArrayList<BookOrderItem>>>() {
                                            }.getType() :
                                                    (type == RecordKeys.TYPE_FOUR ? new TypeToken<PagedResponse<ArrayList<CoinRecordItem>>>() {
                                                    }.getType() : new TypeToken<PagedResponse<ArrayList<ChapterPurchaseItem>>>() {
                                                    }.getType()))));

                    if (view != null) {
                        // A missing or empty list is reported as the last page, with null items,
                        // and pageIndex stays where it is.
                        if (resp == null || resp.list == null || ((ArrayList) resp.list).size() == 0) {
                            view.showRecords(null, pageIndex == 1, true);
                        } else {
                            // A short page marks the end of the list. For example, 13 rows on page
                            // 2 give clearFirst false and isLastPage true, since 13 is less than
                            // 20, and pageIndex then becomes 3.
                            view.showRecords(((ArrayList) resp.list), pageIndex == 1, ((ArrayList) resp.list).size() < pageSize);
                            if (((ArrayList) resp.list).size() > 0) {
                                // The increment comes after showRecords, so clearFirst describes
                                // the page that was just shown.
                                pageIndex++;
                            }
                        }
                    }
                } else if (view != null) {
                    // A nonzero code gives null items with isLastPage false, so the view may ask
                    // again; pageIndex does not change.
                    view.showRecords(null, pageIndex == 1, false);
                }
            }
        }, true);
    }


}
