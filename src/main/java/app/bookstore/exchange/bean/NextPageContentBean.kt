/*
 * Holds one reading page's text with its book, current and next chapter ids, progress and push
 * state.
 */
package app.bookstore.exchange.bean

data class NextPageContentBean(
    var content: String = "",//内容
    var title: String = "",
    var bookId: String = "",//bookId
    var curChapterId: String = "",
    var nextChapterId: String = "",//下一章ID
    var curPagePercent: Int = 0,//当前进度
    var pushState: Int = 0
)
