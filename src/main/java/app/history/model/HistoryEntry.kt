/*
 * Holds one history record: its text content, an integer type and a book id.
 */
package app.history.model

class HistoryEntry(val content: String, val type: Int, val bookId: Int)
