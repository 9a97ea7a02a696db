package app.ad.reader.page.local.task;

import com.google.gson.annotations.SerializedName;

/**
 * One tier of the read-time task, an entry of the server's read-task "taskList" (the same entry as
 * ReadTimeTaskRecord): reading readMinutes minutes today reaches it; state (its type) 2 is a cash
 * task, which the insert page leaves out.
 */
public class ReadTimeTask {
    @SerializedName("duration")
    public int readMinutes;
    @SerializedName("type")
    public int state;

    @Override
    public String toString() {
        return "ReadTimeTask{readMinutes=" + readMinutes + ", state=" + state + "}";
    }
}
