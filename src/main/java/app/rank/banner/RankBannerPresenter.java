/*
 * Loads a paged ranking banner list and turns it into render objects for its view. load posts a
 * form request under a fixed tag, which cancel uses to stop it; on response code 0 the data
 * becomes a RankBannerResponse, buildRenderList sends one header and one book row per day to the
 * view, then the page counter advances. Failures and non-zero codes go to showError instead.
 */
package app.rank.banner;

import com.google.gson.reflect.TypeToken;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.bean.bookstore.BookStoreHeaderOnlyText;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.adreader.viewHolder.bookStore.BookStoreRenderObject;
import com.evveza.common.http.HttpEngine;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.db.entity.StatTracker;
import app.rank.banner.response.RankBannerResponse;
import app.reader.constants.JsonUtils;

public class RankBannerPresenter implements RankBannerContract.Presenter {
    /**
     * Public, and checked for null before every callback below, so setting it to null stops
     * results from reaching a view.
     */
    public RankBannerContract.View view;

    public RankBannerPresenter(RankBannerContract.View view) {
        this.view = view;
        // The view holds this presenter as soon as the constructor runs.
        this.view.setPresenter(this);
    }

    /**
     * Every request is posted under this tag, and cancel stops whatever is still pending under it.
     */
    public String requestTag = "rank_banner_list";
    /**
     * Next page to request: starts at 1, reset to 1 by a loading call, and raised only after a
     * successful response.
     */
    private int page = 1;

    @Override
    public void cancel() {
        if (requestTag != null) {
            HttpEngine.getInstance().cancel(requestTag);
        }
    }

    @Override
    public void load(String moreAction, boolean showLoading, String position, String mode) {
        if (showLoading) {
            // A non-loading call keeps the counter, so after pages 1 and 2 succeed the next call
            // asks for page 3.
            page = 1;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("sectionId", moreAction);
        map.put("page", page + "");
        map.put("ignoreDateNum", position);
        // The same map serves for building the URL and as the posted form body.
        String url = ActionUrl.getUrl(EvveZaApplication.getContext(), 91, map);
        ApiEngine.postFormASyncWithTag(requestTag, url, map, new ApiListener() {
            @Override
            public void onFailure(int code, String msg) {
                RankBannerContract.View view2 = view;
                if (view2 != null) {
                    // A loading refresh is no load-more, so the view gets the flag inverted.
                    view2.showError(code, msg, !showLoading);
                }
            }

            @Override
            public void onResponse(ApiResponse response) {
                if (response.getCode() == 0) {
                    RankBannerResponse rankBannerResponse = (RankBannerResponse) JsonUtils.fromJson(response.getData(), new TypeToken<RankBannerResponse>() {
                    }.getType());
                    buildRenderList(rankBannerResponse, showLoading, mode);
                    // Raised only after the list is built and shown, so a failure or non-zero code
                    // requests the same page again next time.
                    page++;
                } else {
                    RankBannerContract.View view2 = view;
                    if (view2 != null) {
                        // A non-zero code carries no message here, so the view gets an empty
                        // string.
                        view2.showError(response.getCode(), "", !showLoading);
                    }
                }
            }
        }, true);
    }

    private void buildRenderList(RankBannerResponse rankBannerResponse, boolean isLookoBook, String trace) {
        List<BookStoreRenderObject> rankBanner = new ArrayList<>();
        // A null parse result still gives the view one render object, typed 100 with an empty list
        // under key 0, and the update flag false.
        if (null == rankBannerResponse) {
            if (view != null) {
                BookStoreRenderObject banner = new BookStoreRenderObject();
                banner.type = 100;
                banner.mapKey = 0;
                banner.map.put(0, new ArrayList<>());
                rankBanner.add(banner);
                view.showRankBanner("", rankBanner, false, isLookoBook);
            }
            return;
        }

        // Each day yields a text header followed by its books row, so three days give six render
        // objects.
        for (RankBannerResponse.RankBannerDay rankBannerCell : rankBannerResponse.days) {
            BookStoreHeaderOnlyText headerOnlyText = new BookStoreHeaderOnlyText();
            headerOnlyText.setId(0);
            headerOnlyText.setDisplayName(rankBannerCell.dateNumDesc);
            BookStoreRenderObject header = new BookStoreRenderObject();
            header.type = 3;
            header.id = 10;
            header.mapKey = 10;
            header.isRankBannerList = true;
            // The header's single text item sits under key 10, the same value set as its mapKey.
            header.map.put(10, Collections.singletonList(headerOnlyText));
            rankBanner.add(header);

            BookStoreRenderObject banner = new BookStoreRenderObject();
            // Response type 10 selects row type 28 and type 12 selects 29.
            if (rankBannerResponse.type == 10) {
                banner.type = 28;
            } else if (rankBannerResponse.type == 12) {
                banner.type = 29;
            }
            banner.id = rankBannerResponse.id;
            // Every day's row in one response shares this key, but each lives in its own render
            // object.
            banner.mapKey = rankBannerResponse.id;
            banner.preTrace = trace;
            // The mode string is kept as preTrace and also extended with a fixed code into a trace
            // stored per book under the response id.
            String s = StatTracker.getInstance().buildTrace(trace, "33-14-2", "");
            banner.addBookTrace(rankBannerResponse.id, s);
            banner.isRankBannerList = true;
            // Copying into a new list keeps later changes to the render map from reaching the
            // parsed response.
            banner.map.put(rankBannerResponse.id, new ArrayList<>(rankBannerCell.books));
            rankBanner.add(banner);
        }
        RankBannerContract.View view2 = view;
        if (view2 != null) {
            // The response's displayName becomes the title, and update is true here, unlike the
            // null case.
            view2.showRankBanner(rankBannerResponse.displayName, rankBanner, true, isLookoBook);
        }
    }


}
