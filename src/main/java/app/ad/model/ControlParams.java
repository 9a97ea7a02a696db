/*
 * Carries a control type string with the chapter, book, chapter count, progress, action and speed
 * values that go with it. Each constructor fills a different set of these fields, and any field a
 * constructor skips keeps Java's default of 0.
 */
package app.ad.model;

public class ControlParams {
    private String controlType;
    private int chapterId;
    private int bookId;
    private int chapterCount;
    private int progress;
    /**
     * action and speed are public and have getters but no setters, so callers change them by
     * direct field access.
     */
    public int action;
    public float speed;

    /**
     * This is the only constructor that sets action and speed, and it leaves bookId, chapterCount
     * and progress at 0.
     */
    public ControlParams(String controlType, int chapterId, int action, float speed) {
        this.controlType = controlType;
        this.chapterId = chapterId;
        this.action = action;
        this.speed = speed;
    }

    public int getAction() {
        return action;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public int getBookId() {
        return bookId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public String getControlType() {
        return controlType;
    }

    /**
     * progress has no setter, so only the five-argument constructor gives it a value.
     */
    public int getProgress() {
        return progress;
    }

    public float getSpeed() {
        return speed;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setControlType(String controlType) {
        this.controlType = controlType;
    }

    public ControlParams(String controlType, int chapterId) {
        this.controlType = controlType;
        this.chapterId = chapterId;
    }

    public ControlParams(String controlType, int chapterId, int bookId) {
        this.controlType = controlType;
        this.chapterId = chapterId;
        this.bookId = bookId;
    }

    /**
     * For example, new ControlParams(type, 12, 7, 30) sets bookId to 7 and chapterCount to 30, and
     * leaves progress, action and speed at 0.
     */
    public ControlParams(String controlType, int chapterId, int bookId, int chapterCount) {
        this.controlType = controlType;
        this.chapterId = chapterId;
        this.bookId = bookId;
        this.chapterCount = chapterCount;
    }

    public ControlParams(String controlType, int chapterId, int bookId, int chapterCount, int progress) {
        this.controlType = controlType;
        this.chapterId = chapterId;
        this.bookId = bookId;
        this.chapterCount = chapterCount;
        this.progress = progress;
    }
}
