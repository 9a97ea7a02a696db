package app.reader.page.controller;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One page of a chapter as ReadPageController holds it: a text page with its lines, or one of the
 * other page types (ad, cover, detail, paying, recommendation, screen ad) of ReadPageController.
 */
public class TxtPage {
    private static final AtomicLong KEYS = new AtomicLong(1);

    /** One of ReadPageController.PAGE_*; 0 until the page is typed. */
    public int type;
    /** Position in the chapter's page list; an ad page holds the index of the page it follows. */
    public int index;
    /** Position among the chapter's text pages. */
    public int textIndex;
    /** First character of the page in the chapter content. */
    public int displayOffset;
    /** Character after the last one of the page. */
    public int endOffset;
    /** Index in lines where the chapter title starts looking. */
    public int titleLineIndex;
    public List<TxtLine> lines = new ArrayList<>();
    public boolean adShown;
    public boolean needsReload;
    public int recomIndex;
    public int recomCount;
    public boolean relayoutEnabled;
    public boolean relayoutPending;
    /** Identifies the drawn content, so a bitmap already holding this page can be reused. */
    public final long drawKey = KEYS.getAndIncrement();
}
