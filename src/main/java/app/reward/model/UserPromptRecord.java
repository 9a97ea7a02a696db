/*
 * Gson-bound record of a date string, a user id and two counters, times and promptTimes. The
 * fields are public, so the getters and setters are one of two equal ways to reach them.
 */
package app.reward.model;

import com.google.gson.annotations.SerializedName;

public class UserPromptRecord {

    @SerializedName("date")
    public String date;

    @SerializedName("times")
    public int times;

    @SerializedName("promptTimes")
    public int promptTimes;

    @SerializedName("userId")
    public String userId;

    /**
     * No-argument constructor that leaves every field at its default: null strings and zero
     * counters. Gson uses it when it builds an instance.
     */
    public UserPromptRecord() {
    }

    public String getDate() {
        return date;
    }

    public int getTimes() {
        return times;
    }

    public int getPromptTimes() {
        return promptTimes;
    }

    public String getUserId() {
        return userId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setPromptTimes(int promptTimes) {
        this.promptTimes = promptTimes;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
