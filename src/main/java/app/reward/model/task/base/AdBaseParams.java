/*
 * Common base for the Gson-bound parameter classes. Gson serializes fields declared in
 * superclasses as well, so every subclass's JSON carries these keys together with its own. Gson
 * rejects a class hierarchy in which two fields share a serialized name, so no subclass may reuse
 * any of these keys.
 */
package app.reward.model.task.base;

import com.google.gson.annotations.SerializedName;

public abstract class AdBaseParams {

    @SerializedName("type")
    public int type;
    @SerializedName("appId")
    public String appId;
    @SerializedName("ts")
    public String ts;
    @SerializedName("p")
    public String p;
    @SerializedName("bookId")
    public int bookId;
    @SerializedName("chapterId")
    public int chapterId;
    @SerializedName("appVersion")
    public String appVersion;
    @SerializedName("channelId")
    public String channelId;

    // not serialized
    public transient int cacheValue;

    /**
     * Unlike the other base fields, it has a setter but no getter in this class.
     */
    @SerializedName("sv")
    public int sv;

    /**
     * Leaves the string fields null and the int fields 0. Subclasses call it implicitly through
     * their own no-argument constructors.
     */
    public AdBaseParams() {
    }

    public String getAppId() {
        return appId;
    }

    public int getBookId() {
        return bookId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getChannelId() {
        return channelId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getP() {
        return p;
    }

    public String getTs() {
        return ts;
    }

    public int getType() {
        return type;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setSv(int sv) {
        this.sv = sv;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }
}
