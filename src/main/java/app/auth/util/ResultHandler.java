/*
 * A listener whose onResult ignores every result, and which passes onlyOnce straight to the parent
 * constructor.
 */
package app.auth.util;

import app.auth.http.RequestListener;

/**
 * 监听处理类
 */
public class ResultHandler extends RequestListener {

    public ResultHandler(boolean onlyOnce) {
        super(onlyOnce);
    }

    @Override
    public void onResult(int result, String message) {

    }
}
