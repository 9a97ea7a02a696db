/*
 * Fetches book classification data from the server and hands it to one of two views. Each
 * constructor binds the presenter to a single view and registers itself on it, so the other view
 * field stays null and every callback aimed at it does nothing. Both loads post to the same action
 * URL; loadBookClassify passes the whole parsed reply on, while loadClassifyPage picks one
 * classification out of it by id. cancel drops pending requests of both kinds by their tags.
 */
package app.ui.state.bookclassify;

import android.text.TextUtils;

import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.adreader.ui.main.bookclassify.bean.BookClassifyBean;
import com.evveza.common.http.HttpEngine;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;

import java.util.HashMap;

import app.reader.constants.JsonUtils;
import app.ui.state.bookclassify.model.ClassifyInfo;

public class ClassifyPresenterImpl implements BookClassifyContract.ClassifyPresenter {

    /**
     * Request tag for loadBookClassify; cancel passes this same string to HttpEngine.
     */
    public String classifyInfoTag = "book_classify_info";


    /**
     * Request tag for loadClassifyPage, used as is with no id appended, so every page request
     * shares it.
     */
    public String classifyPageTag = "book_classify_page_info_";

    public BookClassifyContract.ClassifyView classifyView;
    public BookClassifyContract.ClassifyPageView pageView;

    public ClassifyPresenterImpl(BookClassifyContract.ClassifyView classifyView) {
        this.classifyView = classifyView;
        this.classifyView.setPresenter(this);
    }

    public ClassifyPresenterImpl(BookClassifyContract.ClassifyPageView pageView) {
        this.pageView = pageView;
        this.pageView.setPresenter(this);
    }

    @Override
    public void cancel() {
        HttpEngine.getInstance().cancel(classifyInfoTag);
        HttpEngine.getInstance().cancel(classifyPageTag);
    }

    @Override
    public void loadBookClassify(String classifyId) {
        HashMap<String, String> map = new HashMap<>();
        // A null or empty id adds no classify parameter, so the request is sent with an empty map.
        if (!TextUtils.isEmpty(classifyId)) {
            map.put("classify", classifyId);
        }
        // Both loads build their URL from action 74; only the classify parameter differs.
        String url = ActionUrl.getUrl(EvveZaApplication.getContext(), 74, map);
        ApiEngine.postFormASyncWithTag(classifyInfoTag, url, map, new ApiListener() {
            @Override
            public void onFailure(int code, String message) {
                if (classifyView != null) {
                    classifyView.loadError(code, message);
                }
            }

            @Override
            public void onResponse(ApiResponse response) {
                // Server code 0 is success; any other code goes to loadError with the server's own
                // message.
                if (response.getCode() == 0) {
                    ClassifyInfo info = JsonUtils.fromJson(response.getData(), ClassifyInfo.class);
                    if (classifyView != null) {
                        classifyView.showClassifyInfo(info);
                    }
                } else {
                    if (classifyView != null) {
                        classifyView.loadError(response.getCode(), response.getMsg());
                    }
                }
            }
        }, true);
    }

    @Override
    public void loadClassifyPage(int classifyId) {
        HashMap<String, String> map = new HashMap<>();
        // The int id is sent as its decimal string, e.g. 12 becomes "12".
        map.put("classify", classifyId + "");
        String url = ActionUrl.getUrl(EvveZaApplication.getContext(), 74, map);
        ApiEngine.postFormASyncWithTag(classifyPageTag, url, map, new ApiListener() {
            @Override
            public void onFailure(int code, String message) {
                if (pageView != null) {
                    pageView.loadError(code, message);
                }
            }

            @Override
            public void onResponse(ApiResponse response) {
                if (response.getCode() == 0) {
                    ClassifyInfo info = JsonUtils.fromJson(response.getData(), ClassifyInfo.class);
                    // For a requested id of 12 and list ids 5, 12, 12, the loop stops at the first
                    // 12 and only that bean is shown.
                    if (info.getClassifyList() != null) {
                        boolean isMatch = false;
                        for (BookClassifyBean bean : info.getClassifyList()) {
                            if (bean.id == classifyId) {
                                isMatch = true;
                                if (pageView != null) {
                                    pageView.showClassifyPage(bean.secondClassify, bean.tagTypeList, bean.ads, bean.navList);
                                }
                                break;
                            }
                        }
                        // Local errors here and for a missing list use code 0, the same code that
                        // marks a successful server reply.
                        if (!isMatch) {
                            if (pageView != null) {
                                pageView.loadError(0, "not search match list classifyId: " + classifyId);
                            }
                        }
                    } else {
                        if (pageView != null) {
                            pageView.loadError(0, "list is null");
                        }
                    }
                } else {
                    if (pageView != null) {
                        pageView.loadError(response.getCode(), response.getMsg());
                    }
                }
            }
        }, true);
    }
}
