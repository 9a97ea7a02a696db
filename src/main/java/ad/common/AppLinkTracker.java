package ad.common;

import android.text.TextUtils;

/**
 * 记录最近一次 scheme://app/{name} 形式链接中的 name，
 * 并在 3 秒内判断后续 url 是否包含该 name。
 */
public class AppLinkTracker {
    /**
     * Set only when a non-empty name was recorded; cleared by reset().
     */
    private boolean pending = false;
    /**
     * Wall-clock time of the last non-empty record, in milliseconds. The 3000 ms window in
     * matchesPending is measured from it.
     */
    private long timestamp = 0L;
    private String pendingBookName = "";

    /**
     * 记录收到的链接
     */
    public void recordAppLink(String url) {
        try {
            if (url == null) return;
            // 从 scheme://app/{name}[/...] 中截取 name
            String name = url.replaceAll("^[a-zA-Z0-9]+://app/([^/]+)/?.*$", "$1");
            // Assigned even when empty. A later empty name blanks the stored name but leaves
            // pending and the timestamp as they were.
            this.pendingBookName = name;
            if (!TextUtils.isEmpty(name)) {
                this.timestamp = System.currentTimeMillis();
                this.pending = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断 url 是否包含最近记录的 name；超过 3 秒或 name 为空时重置
     */
    public boolean matchesPending(String bookName) {
        // A null argument returns false without resetting, so the recorded name stays available.
        if (bookName == null || !pending) {
            return false;
        }
        // An entry older than 3 seconds is dropped. For example, recorded at 10000 and checked at
        // 13001 gives a difference of 3001, so it resets and returns false.
        if (System.currentTimeMillis() - timestamp > 3000) {
            reset();
            return false;
        }
        if (TextUtils.isEmpty(pendingBookName)) {
            reset();
            return false;
        }
        // This is a substring test, not equality. It does not reset on success, so the same entry
        // can match again inside the window.
        return bookName.contains(pendingBookName);
    }

    public String getPendingName() {
        return pendingBookName;
    }

    /**
     * Drops a recorded name whose 3 second window has passed (called on every resume).
     */
    public void refresh() {
        if (pending && System.currentTimeMillis() - timestamp > 3000) {
            reset();
        }
    }

    public void reset() {
        pending = false;
        pendingBookName = "";
        timestamp = 0L;
    }
}
