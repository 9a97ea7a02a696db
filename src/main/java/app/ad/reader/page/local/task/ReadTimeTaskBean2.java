package app.ad.reader.page.local.task;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The read-time task configuration: its tiers, ordered by rising readMinutes.
 */
public class ReadTimeTaskBean2 {
    @SerializedName("taskList")
    public List<ReadTimeTask> taskList;

    public List<ReadTimeTask> getTaskList() {
        return taskList;
    }

    @Override
    public String toString() {
        return "ReadTimeTaskBean2{taskList=" + taskList + "}";
    }
}
