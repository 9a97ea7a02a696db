package app.reward.model.task;

import app.reward.model.task.base.AdBaseParams;
import com.google.gson.annotations.SerializedName;

/**
 * Adds exTime, levelId, subType and taskId to the common AdBaseParams fields, each with a plain
 * getter and setter. The subclass keys do not repeat any key of the base class, so Gson can bind
 * the whole hierarchy.
 */
public class TaskTimeInfo extends AdBaseParams {

    /**
     * Kept as a string. Neither this class nor its accessors parse it as a time.
     */
    @SerializedName("exTime")
    public String exTime;

    @SerializedName("levelId")
    public int levelId;

    @SerializedName("subType")
    public int subType;

    @SerializedName("taskId")
    public int taskId;

    public TaskTimeInfo() {
    }

    public String getExTime() {
        return exTime;
    }

    public int getLevelId() {
        return levelId;
    }

    public int getSubType() {
        return subType;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setExTime(String exTime) {
        this.exTime = exTime;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

}
