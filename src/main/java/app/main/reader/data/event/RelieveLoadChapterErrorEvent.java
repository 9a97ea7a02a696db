package app.main.reader.data.event;

/**
 * A chapter failed to load: the reading screen shows its load-error layer for that chapter.
 */
public class RelieveLoadChapterErrorEvent {
    public final int chapterId;

    public RelieveLoadChapterErrorEvent(int chapterId) {
        this.chapterId = chapterId;
    }
}
