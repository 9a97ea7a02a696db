package module.reader.app.read.page.exit;

import android.content.Context;

import com.evveza.adreader.bean.read.NewUserExitCfg;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.reader.constants.JsonUtils;
import app.reader.main.data.shelf.BookShelfManager;
import app.reader.main.util.CommonUtil;

/**
 * The new user's exit offer of the reading screen: the exit config (action 49, as the main
 * screen asks it, with position 1 and the open book) gives time windows in minutes; leaving after
 * reading for a time inside a window offers that window's books that are not on the shelf yet.
 * A type 1, style 2 entry offers three books.
 */
public class NewUserExitHelper {
    private final Context context;
    private int bookId;
    private NewUserExitCfg exitConfig;
    private List<NewUserExitCfg.ListBeanX.ListBean> lastList = new ArrayList<>();

    public NewUserExitHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void init(int bookId) {
        this.bookId = bookId;
        refresh();
    }

    /** Asks the server for the exit config again (the shelf changed). */
    public void refresh() {
        HashMap<String, String> params = new HashMap<>();
        params.put("position", "1");
        params.put("bookId", String.valueOf(bookId));
        params.put("shelfBookIds", CommonUtil.getShelfBookIds());
        String url = ActionUrl.getUrl(context, 49, params);
        ApiEngine.postFormASyncWithTag(String.valueOf(this), url, params, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                if (response != null && response.getCode() == 0) {
                    exitConfig = JsonUtils.fromJsonType(response.getData(), new TypeToken<NewUserExitCfg>() {
                    }.getType());
                }
            }

            @Override
            public void onFailure(int code, String message) {
            }
        }, true);
    }

    /** The books to offer after reading readSeconds in this visit; empty when none. */
    public List<NewUserExitCfg.ListBeanX.ListBean> getExitList(int readSeconds) {
        List<NewUserExitCfg.ListBeanX.ListBean> result = new ArrayList<>();
        lastList = result;
        if (exitConfig == null || exitConfig.getList() == null) {
            return result;
        }
        NewUserExitCfg.ListBeanX window = null;
        for (NewUserExitCfg.ListBeanX config : exitConfig.getList()) {
            if (config != null && readSeconds >= config.getStartMin() * 60L && readSeconds <= config.getEndMin() * 60L) {
                window = config;
                break;
            }
        }
        if (window == null || window.getList() == null) {
            return result;
        }
        int wanted = 1;
        for (NewUserExitCfg.ListBeanX.ListBean book : window.getList()) {
            if (book == null || book.getBookId() == bookId
                    || (book.getBookId() > 0 && BookShelfManager.getInstance().isInShelf(book.getBookId()))) {
                continue;
            }
            if (result.isEmpty() && book.getType() == 1 && book.getStyle() == 2) {
                wanted = 3;
            }
            result.add(book);
            if (result.size() >= wanted) {
                break;
            }
        }
        return result;
    }

    /** The id of the exit config (0 before it arrived). */
    public int getExitId() {
        return exitConfig == null ? 0 : exitConfig.getId();
    }

    /** The type of the first book of the last offer (0 when none). */
    public int getExitType() {
        return lastList.isEmpty() ? 0 : lastList.get(0).getType();
    }

    /** The style of the first book of the last offer (0 when none). */
    public int getExitStyle() {
        return lastList.isEmpty() ? 0 : lastList.get(0).getStyle();
    }
}
