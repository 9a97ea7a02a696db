package app.reader.core.module.event;

/**
 * The font at a position of the font list is to be downloaded.
 */
public class FontDownloadEvent {
    private final int position;

    public FontDownloadEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
