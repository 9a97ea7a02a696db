package app.api;

import android.content.Context;

import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.http.base.ApiListener;

import java.util.HashMap;

/**
 * Reports a new user's reading to the server.
 */
public class UserReportApi {

    public static void reportNewUserRead(Context context, int bookId, String bookName, ApiListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", String.valueOf(bookId));
        params.put("bookName", bookName);
        ApiEngine.postPath("/report/newuser/read", params, listener);
    }
}
