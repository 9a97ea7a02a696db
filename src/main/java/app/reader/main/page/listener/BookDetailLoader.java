package app.reader.main.page.listener;

import android.net.Uri;
import android.text.TextUtils;

import com.evveza.adreader.bean.book.BookDetailFull;
import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.http.base.ApiListener;
import com.evveza.common.http.base.ApiResponse;

import java.util.HashMap;

import app.reader.core.read.setting.ReadSettingPanel;

/**
 * Loads the detail of the open book for the reading screen's detail page. The book is given as a
 * query ("bookId=1&trace=..."); the outcome goes to the listener: the detail with the trace, or
 * the error code with the book id.
 */
public class BookDetailLoader {
    private static final String PATH_BOOK_DETAIL = "/book/detail";

    private final ReadSettingPanel.Listener listener;

    public BookDetailLoader(ReadSettingPanel.Listener listener) {
        this.listener = listener;
    }

    /**
     * @param params       "bookId=..&trace=.."
     * @param needLogin    the detail is asked for the signed-in user (sent to the server)
     * @param fromCache    a cached answer is acceptable (sent to the server)
     */
    public void load(String params, boolean needLogin, boolean fromCache) {
        Uri uri = Uri.parse("detail://book?" + params);
        String bookId = uri.getQueryParameter("bookId");
        String trace = uri.getQueryParameter("trace");
        if (TextUtils.isEmpty(bookId)) {
            listener.loadErrorPage(-1, "");
            return;
        }
        HashMap<String, String> form = new HashMap<>();
        form.put("bookId", bookId);
        form.put("needLogin", String.valueOf(needLogin));
        form.put("fromCache", String.valueOf(fromCache));
        ApiEngine.postPath(PATH_BOOK_DETAIL, form, new ApiListener() {
            @Override
            public void onResponse(ApiResponse response) {
                BookDetailFull detail = response.getCode() == 0
                        ? ApiEngine.convert(response.getData(), BookDetailFull.class) : null;
                if (detail == null || detail.getBook() == null) {
                    listener.loadErrorPage(response.getCode(), bookId);
                    return;
                }
                listener.loadDetailSuccess(detail, trace == null ? "" : trace);
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.loadErrorPage(code, bookId);
            }
        });
    }
}
