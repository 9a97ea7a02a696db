/*
 * Wraps a mutable list of history entries; the init block makes the property the caller's own
 * list.
 */
package app.history.model

class HistoryList(historyList: MutableList<HistoryEntry>) {
  var historyList: MutableList<HistoryEntry> = ArrayList()
    init {
        this.historyList = historyList
    }
}
