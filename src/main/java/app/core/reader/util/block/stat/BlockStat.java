package app.core.reader.util.block.stat;

import java.util.HashMap;

import app.db.entity.StatTracker;
import app.reader.main.util.config.ExposeTracker;

/**
 * Items shown in a block of a page (for example "8002", the search page's rank): recorded so the
 * next request can send them (ExtraDataProvider) and reported to the statistics.
 */
public final class BlockStat {
    private final String blockId;

    private BlockStat(String blockId) {
        this.blockId = blockId;
    }

    public static BlockStat block(String blockId) {
        return new BlockStat(blockId);
    }

    public void report(String itemId) {
        ExposeTracker.INSTANCE.get(blockId).addExposure(itemId);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", itemId);
        StatTracker.getInstance().report(blockId, "show", params);
    }
}
