/*
 * Adds an int levelId and taskId to the common AdBaseParams fields. Both have plain getters and
 * setters and default to 0 when not set.
 */
package app.reward.model.task;

import app.reward.model.task.base.AdBaseParams;
import com.google.gson.annotations.SerializedName;

public class TaskLevelInfo extends AdBaseParams {

    @SerializedName("levelId")
    public int levelId;

    @SerializedName("taskId")
    public int taskId;

    public TaskLevelInfo() {
    }

    public int getLevelId() {
        return levelId;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

}
