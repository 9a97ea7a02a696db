package app.reward.model.task;

import app.reward.model.task.base.AdBaseParams;
import com.google.gson.annotations.SerializedName;

/**
 * Adds coinsField, levelId, taskId and verifyValue to the common AdBaseParams fields, each with a
 * plain getter and setter. coinsField is text and the other three are ints, so they default to 0
 * when not set.
 */
public class TaskVerifyInfo extends AdBaseParams {

    /**
     * Only the string is stored here. Nothing in this class links it to the value of verifyValue.
     */
    @SerializedName("coinsField")
    public String coinsField;

    @SerializedName("levelId")
    public int levelId;

    @SerializedName("taskId")
    public int taskId;

    @SerializedName("verifyValue")
    public int verifyValue;

    public TaskVerifyInfo() {
    }

    public String getCoinsField() {
        return coinsField;
    }

    public int getLevelId() {
        return levelId;
    }

    public int getTaskId() {
        return taskId;
    }

    public int getVerifyValue() {
        return verifyValue;
    }

    public void setCoinsField(String coinsField) {
        this.coinsField = coinsField;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void setVerifyValue(int verifyValue) {
        this.verifyValue = verifyValue;
    }

}
