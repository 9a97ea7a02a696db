/*
 * Holds one cached page bitmap with what it was rendered for: a cursor, a page id and type, and a
 * flip version that gates cursor updates and refresh checks.
 */
package anim.page;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.evveza.adreader.ui.read.readPage.animation.PageAnimation;

/**
 * 记录每一页的缓存内容。
 */
public class PageSlot {
    // 是否已绘制真实视图
    public boolean viewDrawn;
    /**
     * Each write to these volatile fields is seen by other threads that later read them.
     */
    public volatile int cursor;
    public Rect srcRect;
    public Rect dstRect;
    public int slotWidth;
    public int slotHeight;
    public int pageSpace;
    public volatile long pageId;
    public volatile int pageType;
    // 翻页动作版本
    public volatile int flipVersion;
    // 位图信息
    public Bitmap bitmap;
    public PageAnimation animation;

    public PageSlot(Bitmap bitmap, PageAnimation animation) {
        this.bitmap = bitmap;
        this.cursor = 0;
        this.animation = animation;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * 该页类型是否属于特殊页面类型
     */
    public boolean hasContent() {
        // True for exactly six type values; any other value, including 0 and 1, gives false.
        return pageType == 2 ||
                pageType == 6 ||
                pageType == 4 ||
                pageType == 5 ||
                pageType == 3 ||
                pageType == 7;
    }

    public int getPageType() {
        return pageType;
    }

    public boolean isViewDrawn() {
        return viewDrawn;
    }

    /**
     * 槽匹配,pageSlot是否匹配当前页
     */
    public boolean matches(int index, long pageId, int pageType) {
        return index == cursor && this.pageId == pageId && this.pageType == pageType;
    }

    /**
     * 设置翻页动作版本
     */
    public void setFlipVersion(int version) {
        flipVersion = version;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * 设置游标
     */
    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    /**
     * 仅当翻页动作版本一致时更新游标
     */
    public void setCursorIfVersion(int cursor, int cacheVersion){
        // An update carrying a version other than flipVersion leaves the cursor as it is.
        if (cacheVersion == flipVersion){
            this.cursor = cursor;
        }
    }

    public void setPageSpace(int pageSpace) {
        this.pageSpace = pageSpace;
    }

    public void setPage(long pageId, int pageType) {
        this.pageId = pageId;
        this.pageType = pageType;
    }

    public void setViewDrawn(boolean viewDrawn) {
        this.viewDrawn = viewDrawn;
    }

    /**
     * Take stored cursor 5 and version 2. Calls (6, false, 2) and (5, true, 2) return true, (5,
     * false, 2) returns false, and any version but 2 returns false.
     */
    public boolean needsRefresh(int cursor, boolean forceRefresh, int flipVersionId) {
        // 游标变化或强制刷新，且翻页动作版本一致时才需要刷新
        return (cursor != this.cursor || forceRefresh)
                && flipVersionId == flipVersion;
    }
}
