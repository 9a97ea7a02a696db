package com.evveza.adreader.bean.read;

/**
 * The text the reader selected on a page for copying: its place in the chapter (offsets) and on
 * the page (the rectangle from the first line's top left to the last line's bottom right).
 */
public class ReadCopyCoordBean {
    public String text;
    public int startOffset;
    public int endOffset;
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    public float lineHeight;

    public String getText() {
        return text;
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getEndOffset() {
        return endOffset;
    }

    public float getStartX() {
        return startX;
    }

    public float getStartY() {
        return startY;
    }

    public float getEndX() {
        return endX;
    }

    public float getEndY() {
        return endY;
    }

    public float getLineHeight() {
        return lineHeight;
    }
}
