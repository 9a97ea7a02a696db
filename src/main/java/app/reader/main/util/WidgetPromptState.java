package app.reader.main.util;

/**
 * Whether the user just came back from the reading page, which is when the desktop widget prompt
 * may show.
 */
public class WidgetPromptState {
    private static final WidgetPromptState INSTANCE = new WidgetPromptState();
    private volatile boolean readPageBack;

    public static WidgetPromptState getInstance() {
        return INSTANCE;
    }

    public boolean isReadPageBack() {
        return readPageBack;
    }

    public void setReadPageBack(boolean readPageBack) {
        this.readPageBack = readPageBack;
    }
}
