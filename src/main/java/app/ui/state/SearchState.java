/*
 * Holds two int indexes, both starting at 0, in one shared instance returned by getInstance; reads
 * and writes are not synchronized.
 */
package app.ui.state;

public class SearchState {
    private static final SearchState instance = new SearchState();
    private int searchPrefillIndex = 0;
    private int showVipIndex = 0;

    public static SearchState getInstance() {
        return instance;
    }

    /**
     * The constructor is public, so new SearchState() makes a separate instance whose values are
     * not shared with getInstance().
     */
    public SearchState() {
    }

    public int getShowVipIndex() {
        return showVipIndex;
    }

    public int getSearchPrefillIndex() {
        return searchPrefillIndex;
    }

    public void setSearchPrefillIndex(int searchPrefillIndex) {
        this.searchPrefillIndex = searchPrefillIndex;
    }

    public void setShowVipIndex(int showVipIndex) {
        this.showVipIndex = showVipIndex;
    }
}
