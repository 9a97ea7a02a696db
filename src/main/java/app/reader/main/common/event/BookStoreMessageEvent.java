package app.reader.main.common.event;

/**
 * Asks the main screen to show a tab: 0 shelf, 1 store, 2 and 4 rank, 3 welfare, 6 a given rank,
 * 7 personal, 8 a store channel.
 */
public class BookStoreMessageEvent {
    private final int tabIndex;
    private final int channelId;
    private final int classifyId;
    private final int rankId;
    private final int subTab;

    public BookStoreMessageEvent(int tabIndex, int channelId, int classifyId, int rankId, int subTab) {
        this.tabIndex = tabIndex;
        this.channelId = channelId;
        this.classifyId = classifyId;
        this.rankId = rankId;
        this.subTab = subTab;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getClassifyId() {
        return classifyId;
    }

    public int getRankId() {
        return rankId;
    }

    public int getSubTab() {
        return subTab;
    }
}
