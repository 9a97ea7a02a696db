package app.reader.core.module.event;

/**
 * The reading font changed: font id and its position in the menu.
 */
public class FontSwitchEvent {
    private final int fontId;
    private final int fontPosition;

    public FontSwitchEvent(int fontId, int fontPosition) {
        this.fontId = fontId;
        this.fontPosition = fontPosition;
    }

    public int getFontId() {
        return fontId;
    }

    public int getFontPosition() {
        return fontPosition;
    }
}
