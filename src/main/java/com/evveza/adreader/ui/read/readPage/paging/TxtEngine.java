package com.evveza.adreader.ui.read.readPage.paging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.evveza.adreader.bean.read.ReadCopyCoordBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import anim.page.PageSlot;
import app.bookstore.exchange.ReadSettingManager;
import app.reader.page.controller.PagingResult;
import app.reader.page.controller.PayableChapter;
import app.reader.page.controller.TxtLine;
import app.reader.page.controller.TxtPage;

/**
 * The reader's text engine: lays a chapter out in pages of lines for the current display size,
 * font and text size ({@link #paginate}), and draws a page: its background with the chapter name
 * and the page number, then its lines, with the part being read aloud highlighted. It also finds
 * the line under a touch for copying.
 */
public class TxtEngine {

    /** ReadPageController's type of a text page. */
    public static final int PAGE_TEXT = 1;
    /** The speech state in which the read-aloud part is highlighted. */
    public static final int SPEECH_PLAYING = 1;

    private final float density;
    private final float scaledDensity;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint();

    private int displayWidth;
    private int displayHeight;
    private int textSize;
    private int bgColor = 0xFFF6F1E7;
    private int textColor = 0xFF333333;
    private int barBgColor = 0xFFF6F1E7;
    private boolean night;
    private boolean parchment;
    private int brightnessLevel;
    private int chapterCount;
    private Typeface typeface = Typeface.DEFAULT;
    private TxtLine touchedLine;
    private int touchedLineTop;

    public TxtEngine(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        displayWidth = context.getResources().getDisplayMetrics().widthPixels;
        displayHeight = context.getResources().getDisplayMetrics().heightPixels;
        tipPaint.setTextSize(12 * scaledDensity);
        setTextSize(18);
    }

    // ---- layout ----

    public void setDisplaySize(int width, int height) {
        if (width > 0 && height > 0) {
            displayWidth = width;
            displayHeight = height;
        }
    }

    /** Text size in sp. */
    public void setTextSize(int sp) {
        setFontSize(sp);
    }

    /** Text size in sp. */
    public void setFontSize(float sp) {
        textSize = Math.max(1, Math.round(sp * scaledDensity));
        textPaint.setTextSize(textSize);
        titlePaint.setTextSize(textSize * 1.3f);
    }

    /** Draws the text in the font of fontFile; null or an unreadable file is the system font. */
    public void setFont(File fontFile) {
        Typeface face = null;
        if (fontFile != null && fontFile.exists()) {
            try {
                face = Typeface.createFromFile(fontFile);
            } catch (RuntimeException e) {
                face = null;
            }
        }
        typeface = face != null ? face : Typeface.DEFAULT;
        textPaint.setTypeface(typeface);
        titlePaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
    }

    public int getHeaderHeight() {
        return Math.round(40 * density);
    }

    public int getFooterHeight() {
        return Math.round(32 * density);
    }

    /** The height of the whole page, bars included. */
    public int getFullPageHeight() {
        return displayHeight;
    }

    /** The height of the text area. */
    public int getPageHeight() {
        return displayHeight - getHeaderHeight() - getFooterHeight();
    }

    public int getLineHeight() {
        return Math.round(textSize * lineSpacing);
    }

    /** The line height as a multiple of the text size (the saved one); the reader lays out again after it. */
    private float lineSpacing = ReadSettingManager.getInstance().getReadSettingInfo().getLineSpacing();

    public void setLineSpacing(float multiple) {
        lineSpacing = multiple;
    }

    private int getTitleLineHeight() {
        return Math.round(titlePaint.getTextSize() * 1.6f);
    }

    private int getPaddingX() {
        return Math.round(20 * density);
    }

    private int getContentWidth() {
        return Math.max(1, displayWidth - 2 * getPaddingX());
    }

    /**
     * Splits the chapter into text pages. Each page holds as many lines as fit the text area; the
     * chapter's title comes first. Returns the pages and the index of the page that holds
     * displayOffset, and tells the chapter its number of text pages.
     */
    public PagingResult paginate(PayableChapter chapter, int displayOffset) {
        List<TxtLine> lines = new ArrayList<>();
        String title = chapter == null ? null : (TextUtils.isEmpty(chapter.getTitle()) ? chapter.getChapterName() : chapter.getTitle());
        if (!TextUtils.isEmpty(title)) {
            breakText(title, 0, titlePaint, true, lines);
        }
        String content = chapter == null || chapter.getContent() == null ? "" : chapter.getContent();
        int start = 0;
        while (start < content.length()) {
            int end = content.indexOf('\n', start);
            if (end < 0) {
                end = content.length();
            }
            String paragraph = content.substring(start, end);
            if (paragraph.trim().length() > 0) {
                breakText(paragraph, start, textPaint, false, lines);
            }
            start = end + 1;
        }
        List<TxtPage> pages = new ArrayList<>();
        TxtPage page = newPage(0);
        int used = 0;
        int available = getPageHeight();
        for (TxtLine line : lines) {
            int height = line.title ? getTitleLineHeight() : getLineHeight();
            if (used + height > available && !page.lines.isEmpty()) {
                finishPage(page, content.length());
                pages.add(page);
                page = newPage(pages.size());
                used = 0;
            }
            if (page.lines.isEmpty()) {
                page.displayOffset = line.title ? 0 : line.offset;
            }
            page.lines.add(line);
            used += height;
        }
        finishPage(page, content.length());
        pages.add(page);
        for (int i = 0; i < pages.size(); i++) {
            TxtPage current = pages.get(i);
            current.endOffset = i + 1 < pages.size() ? pages.get(i + 1).displayOffset : content.length();
        }
        int currentIndex = 0;
        for (int i = 0; i < pages.size(); i++) {
            if (pages.get(i).displayOffset <= displayOffset) {
                currentIndex = i;
            }
        }
        if (chapter != null) {
            chapter.setTextPageCount(pages.size());
        }
        return new PagingResult(pages, currentIndex);
    }

    private TxtPage newPage(int index) {
        TxtPage page = new TxtPage();
        page.type = PAGE_TEXT;
        page.index = index;
        page.textIndex = index;
        return page;
    }

    private void finishPage(TxtPage page, int contentLength) {
        if (page.lines.isEmpty()) {
            page.displayOffset = Math.min(page.displayOffset, contentLength);
        }
    }

    /** Breaks text (starting at offset in the chapter) into lines that fit the content width. */
    private void breakText(String text, int offset, Paint paint, boolean title, List<TxtLine> out) {
        int width = getContentWidth();
        int start = 0;
        while (start < text.length()) {
            int count = paint.breakText(text, start, text.length(), true, width, null);
            if (count <= 0) {
                count = 1;
            }
            out.add(new TxtLine(text.substring(start, start + count), offset + start, title));
            start += count;
        }
    }

    // ---- theme ----

    public void setTheme(int barBgColor, int bgColor, int textColor, boolean night, boolean parchment) {
        this.barBgColor = barBgColor;
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.night = night;
        this.parchment = parchment;
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public boolean isParchment() {
        return parchment;
    }

    public boolean isNight() {
        return night;
    }

    public void setBrightnessLevel(int level) {
        brightnessLevel = level;
    }

    public int getBrightnessLevel() {
        return brightnessLevel;
    }

    public void setChapterCount(int count) {
        chapterCount = count;
    }

    // ---- drawing ----

    /**
     * Draws the page's background: the page colour, the chapter name at the top and the page
     * number (and hintText) at the bottom. In flip mode 4 (scrolling) the top and bottom bars go
     * to their own bitmaps.
     */
    public void drawBackground(TxtPage page, PayableChapter chapter, int pageStatus, int textPageCount, int flipMode,
                               Bitmap bg, Bitmap header, Bitmap tail, boolean skipBars, boolean isAdVip, String hintText) {
        if (bg == null) {
            return;
        }
        Canvas canvas = new Canvas(bg);
        canvas.drawColor(bgColor);
        if (skipBars) {
            return;
        }
        tipPaint.setColor(night ? Color.argb(0x99, 0x99, 0x99, 0x99) : (textColor & 0x00FFFFFF) | 0x99000000);
        String name = chapter == null ? "" : chapter.getChapterName();
        String pageText = page == null || textPageCount <= 0 ? "" : (page.textIndex + 1) + "/" + textPageCount;
        if (!TextUtils.isEmpty(hintText)) {
            pageText = hintText + "  " + pageText;
        }
        Canvas top = header != null ? new Canvas(header) : canvas;
        Canvas bottom = tail != null ? new Canvas(tail) : canvas;
        if (header != null) {
            top.drawColor(barBgColor);
        }
        if (tail != null) {
            bottom.drawColor(barBgColor);
        }
        float x = getPaddingX();
        top.drawText(name == null ? "" : name, x, getHeaderHeight() * 0.65f, tipPaint);
        int bottomY = tail != null ? tail.getHeight() : bg.getHeight();
        bottom.drawText(pageText, x, bottomY - getFooterHeight() * 0.35f, tipPaint);
    }

    /**
     * Draws the page's lines into the slot's bitmap (over the background drawn before). While
     * reading aloud, the lines of the chapter's part [speechOffset, speechEndOffset) are marked.
     */
    public void drawContent(TxtPage page, PayableChapter chapter, int pageStatus, int textPageCount, int flipMode,
                            PageSlot slot, int speechState, int speechOffset, int speechEndOffset, int speechChapterId) {
        if (page == null || slot == null || slot.getBitmap() == null) {
            return;
        }
        Canvas canvas = new Canvas(slot.getBitmap());
        textPaint.setColor(textColor);
        titlePaint.setColor(textColor);
        markPaint.setColor((textColor & 0x00FFFFFF) | 0x22000000);
        boolean speaking = speechState == SPEECH_PLAYING && chapter != null && chapter.getChapterId() == speechChapterId;
        float y = flipMode == 4 ? 0 : getHeaderHeight();
        float x = getPaddingX();
        for (TxtLine line : page.lines) {
            int height = line.title ? getTitleLineHeight() : getLineHeight();
            Paint paint = line.title ? titlePaint : textPaint;
            if (speaking && !line.title && line.offset < speechEndOffset && line.offset + line.text.length() > speechOffset) {
                canvas.drawRect(x, y, x + getContentWidth(), y + height, markPaint);
            }
            canvas.drawText(line.text, x, y + height - (height - paint.getTextSize()) / 2f - paint.descent(), paint);
            y += height;
        }
    }

    // ---- touch and copy ----

    /** Whether (x, y) is in the text area of page. */
    public boolean isPointOnPage(float x, float y, TxtPage page) {
        return page != null && page.type == PAGE_TEXT && !page.lines.isEmpty()
                && y >= getHeaderHeight() && y <= getHeaderHeight() + getPageHeight();
    }

    /** Remembers the text line of page under (x, y), the line a copy starts from. */
    public void setTouchPoint(float x, float y, TxtPage page) {
        touchedLine = null;
        if (!isPointOnPage(x, y, page)) {
            return;
        }
        int top = getHeaderHeight();
        for (TxtLine line : page.lines) {
            int height = line.title ? getTitleLineHeight() : getLineHeight();
            if (y >= top && y < top + height) {
                if (!line.title) {
                    touchedLine = line;
                    touchedLineTop = top;
                }
                return;
            }
            top += height;
        }
    }

    /** Whether a touch at (x, y) hits the page's content (not the bars). */
    public boolean canInteractAt(float x, float y) {
        return y >= getHeaderHeight() && y <= displayHeight - getFooterHeight() && x >= 0 && x <= displayWidth;
    }

    /** Whether the last touch point is on a text line. */
    public boolean isPointInText(float x, float y) {
        return touchedLine != null && canInteractAt(x, y);
    }

    /** The touched line as the selection to copy, or null. */
    public ReadCopyCoordBean getCopyCoord(TxtPage page) {
        if (touchedLine == null || page == null || !page.lines.contains(touchedLine)) {
            return null;
        }
        ReadCopyCoordBean bean = new ReadCopyCoordBean();
        bean.text = touchedLine.text;
        bean.startOffset = touchedLine.offset;
        bean.endOffset = touchedLine.offset + touchedLine.text.length();
        bean.startX = getPaddingX();
        bean.startY = touchedLineTop;
        bean.endX = getPaddingX() + textPaint.measureText(touchedLine.text);
        bean.endY = touchedLineTop + getLineHeight();
        bean.lineHeight = getLineHeight();
        return bean;
    }

    /**
     * The selected text: from the touched line to the end of the page's paragraph (the lines that
     * follow it up to the first line that starts a new paragraph of the chapter).
     */
    public String getCopyText(TxtPage page, List<TxtPage> pages) {
        if (touchedLine == null || page == null) {
            return "";
        }
        StringBuilder text = new StringBuilder(touchedLine.text);
        int index = page.lines.indexOf(touchedLine);
        int expected = touchedLine.offset + touchedLine.text.length();
        for (int i = index + 1; index >= 0 && i < page.lines.size(); i++) {
            TxtLine line = page.lines.get(i);
            if (line.offset != expected) {
                break;
            }
            text.append(line.text);
            expected += line.text.length();
        }
        return text.toString();
    }

    public void release() {
        touchedLine = null;
    }
}
