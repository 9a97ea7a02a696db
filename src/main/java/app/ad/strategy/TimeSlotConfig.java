/*
 * Gson-bound holder for up to six stages, read from the JSON keys "1" to "6". Each stage's
 * read-time bounds are stored in minutes and are exposed in seconds by its two helper methods. A
 * stage whose key is absent stays null.
 */
package app.ad.strategy;

import com.google.gson.annotations.SerializedName;

public class TimeSlotConfig {

    @SerializedName("1")
    public StageConfig stageOne;

    @SerializedName("2")
    public StageConfig stageTwo;

    @SerializedName("3")
    public StageConfig stageThree;

    @SerializedName("4")
    public StageConfig stageFour;

    @SerializedName("5")
    public StageConfig stageFive;

    @SerializedName("6")
    public StageConfig stageSix;

    /**
     * Settings for one stage. The chapter bounds are returned as stored, with no conversion.
     */
    public static class StageConfig {
        @SerializedName("id")
        public int id;

        @SerializedName("popTime")
        public int popTime;

        @SerializedName("times")
        public int times; //次数

        @SerializedName("readTimeStart")
        public int readTimeStart;      //有效读书分钟数(开始时间)

        @SerializedName("readTimeEnd")
        public int readTimeEnd;        //有效读书分钟数(结束时间)

        @SerializedName("readChapterStart")
        public int readChapterStart;   //到达指定章节(开始章节)

        @SerializedName("readChapterEnd")
        public int readChapterEnd;     //到达指定章节(结束章节)

        @SerializedName("adSite")
        public  int adSite;

        /**
         * Multiplies the stored minutes by 60, so a readTimeEnd of 5 gives 300 seconds.
         */
        public int getReadTimeEndSeconds() {
            return readTimeEnd * 60;
        }

        /**
         * Converts the same way as the end bound, so a readTimeStart of 2 gives 120 seconds.
         */
        public int getReadTimeStartSeconds() {
            return readTimeStart * 60;
        }
    }
}
