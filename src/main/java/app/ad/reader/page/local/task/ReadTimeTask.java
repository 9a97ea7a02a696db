package app.ad.reader.page.local.task;

import com.google.gson.annotations.SerializedName;

/**
 * One tier of the read-time task: reading readMinutes minutes reaches it; state 2 means its reward
 * was taken.
 */
public class ReadTimeTask {
    @SerializedName("readMinutes")
    public int readMinutes;
    @SerializedName("state")
    public int state;

    @Override
    public String toString() {
        return "ReadTimeTask{readMinutes=" + readMinutes + ", state=" + state + "}";
    }
}
