package app.reader.page.controller;

/**
 * One laid-out line of a text page. offset is the index of the line's first character in the
 * chapter content, so a line covers content[offset, offset + text.length()).
 */
public class TxtLine {
    public String text;
    public int offset;
    public boolean title;

    public TxtLine() {
        this("", 0, false);
    }

    public TxtLine(String text, int offset, boolean title) {
        this.text = text;
        this.offset = offset;
        this.title = title;
    }

    public boolean isTitle() {
        return title;
    }
}
