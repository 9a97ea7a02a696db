package app.reader.core.util.data;

import app.reader.main.util.config.ExposeTracker;

/**
 * The items a block showed in this launch, sent with the block's next request.
 */
public final class ExtraDataProvider {
    private ExtraDataProvider() {
    }

    public static final class Companion {
        private Companion() {
        }

        public static String getData(String blockId) {
            return ExposeTracker.INSTANCE.getData(blockId);
        }
    }
}
