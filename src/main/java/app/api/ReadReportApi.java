package app.api;

import android.content.Context;

import com.evveza.adreader.service.api.base.ApiEngine;

import java.util.HashMap;

/**
 * Reports the chapters a user reads to the server.
 */
public class ReadReportApi {

    /**
     * @param readMode 1 read, 2 read with auto-buy
     * @param repeated whether this chapter was already reported in this session
     */
    public static void reportChapterRead(Context context, int bookId, String bookName, int chapterId, boolean isFree,
                                         int wordCount, int readMode, boolean repeated) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", String.valueOf(bookId));
        params.put("bookName", bookName);
        params.put("chapterId", String.valueOf(chapterId));
        params.put("isFree", isFree ? "1" : "0");
        params.put("wordCount", String.valueOf(wordCount));
        params.put("readMode", String.valueOf(readMode));
        params.put("repeated", repeated ? "1" : "0");
        ApiEngine.postPath("/report/chapter/read", params, null);
    }
}
