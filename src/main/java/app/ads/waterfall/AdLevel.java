/*
 * Holds one tier of the waterfall: its ad items plus a flag list kept index-aligned with them,
 * with each new item starting unflagged.
 */
package app.ads.waterfall;

import java.util.ArrayList;
import java.util.List;

import ad.content.item.AdContentItem;

public class AdLevel {
    /**
     * items and itemFlags must stay the same length, so add only through addItem, which gives each
     * index its flag.
     */
    public List<AdContentItem> items;
    public List<Boolean> itemFlags;
    public int level;
    public int capacity;
    public int count;

    public AdLevel(int level) {
        this.level = level;
        count = 0;
        items = new ArrayList<>();
        itemFlags = new ArrayList<>();
    }

    public void addItem(AdContentItem item) {
        items.add(item);
        itemFlags.add(false);
    }

    public List<AdContentItem> getItems() {
        return items;
    }

    public int getItemCount() {
        return items.size();
    }

    public int getLevel() {
        return level;
    }

    public boolean isItemFlagged(int index) {
        return itemFlags.get(index);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setItemFlag(int index, boolean flag) {
        this.itemFlags.set(index, flag);
    }

    public void clearFlags() {
        // Clears the flags in place; the list keeps its size, so the indexes still match the
        // items.
        for (int i = 0; i < itemFlags.size(); i++) {
            setItemFlag(i, false);
        }
    }
}
