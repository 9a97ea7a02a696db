package app.reader.main.support.track;

import android.content.Context;

import java.util.HashMap;

import app.bookstore.exchange.bean.NextPageContentBean;
import app.db.entity.StatTracker;

/**
 * Statistics of reward offers: the step of a book's reward flow (listen time, download) or a
 * click on a page's reward entry.
 */
public final class AdRewardTracker {
    private AdRewardTracker() {
    }

    /** The screen the reward flows start from (the last one that called init). */
    private static volatile String page = "";

    /** A screen with reward offers starts: its flows are reported with its name. */
    public static void init(Context context) {
        page = context == null ? "" : context.getClass().getSimpleName();
    }

    public static void report(Context context, int bookId, int bookType, int step, String action, String reward,
            String source) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", String.valueOf(bookId));
        params.put("bookType", String.valueOf(bookType));
        params.put("step", String.valueOf(step));
        params.put("reward", reward);
        params.put("source", source);
        params.put("page", page);
        StatTracker.getInstance().report("reward-" + step, action, params);
    }

    public static void report(Context context, String page, String action, int bookId, String source) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("bookId", String.valueOf(bookId));
        params.put("source", source);
        StatTracker.getInstance().report("reward-" + page, action, params);
    }

    /** The reading position and the next page's text, for the push of "continue reading" (with the notice state). */
    public static void reportReadProgress(Context context, NextPageContentBean bean) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bookId", bean.getBookId());
        params.put("chapterId", bean.getCurChapterId());
        params.put("nextChapterId", bean.getNextChapterId());
        params.put("percent", String.valueOf(bean.getCurPagePercent()));
        params.put("pushState", String.valueOf(bean.getPushState()));
        params.put("title", bean.getTitle());
        params.put("content", bean.getContent());
        StatTracker.getInstance().report("read-progress", "report", params);
    }
}
