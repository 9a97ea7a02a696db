package stubs.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubs.server.StubServer.map;

/**
 * Part of the app server's STAND-IN ({@link StubServer}): the books. Book store tabs and pages,
 * block lists, ranks, categories, search, book detail and the books the shelf opens, and the
 * chapters (list and text), all made from the data file. The JSON names are those of the beans
 * the clients parse into (app.bookstore.model.BookBean, ChoiceBean, app.rank.*, ClassifyInfo,
 * app.history.model.*, ShelfApi.BookData, PayableChapter.Content, ChapterInfo, ...).
 */
final class StoreRoutes {

    static final int NO_BOOK = 404001;
    static final int NO_CHAPTER = 404002;
    static final int NO_LIST = 404003;

    private final Library library;

    StoreRoutes(Library library) {
        this.library = library;
    }

    void register(Map<String, StubServer.Route> routes) {
        // book store (BookStoreFragment, SignPresenter: actions 38 and 90; BookStorePagePresenter)
        routes.put("/sign/info", call -> channels(""));
        routes.put("/sign/do", call -> channels(call.str("chanIds")));
        routes.put("/bookstore/channel/page", this::channelPage);
        routes.put("/bookstore/section", this::section);
        routes.put("/bookstore/banners", this::banners);
        routes.put("/bookstore/assemble", this::assemble);
        // ranks and categories
        routes.put("/rank/list", this::rankList);
        routes.put("/rank/banner", this::rankBanner);
        routes.put("/rank/second/page", this::rankSecondPage);
        routes.put("/classify/info", this::classifyInfo);
        routes.put("/classify/books", this::classifyBooks);
        // search
        routes.put("/search/associate", this::associate);
        routes.put("/search/condition", call -> searchOptions());
        routes.put("/search/result", this::searchResult);
        routes.put("/goway/goread/app/search/v4/index", this::searchIndex);
        // books the shelf and the main screen open (ShelfApi)
        routes.put("/book/detail", call -> bookDetail(requireBook(call.integer("bookId", 0)),
                call.integer("chapterId", call.integer("chapterIndex", 0))));
        routes.put("/book/info/wap", call -> bookData(requireBook(call.integer("wapBookId", 0)), call.integer("chapterId", 0)));
        routes.put("/book/info/deeplink", call -> bookData(requireBook(call.integer("deeplinkBookId", 0)), call.integer("chapterId", 0)));
        routes.put("/shelf/pull/book", this::pullBook);
        routes.put("/shelf/default/book", this::defaultBook);
        routes.put("/shelf/builtin/books", this::builtinBooks);
        routes.put("/shelf/recommend", this::shelfRecommend);
        routes.put("/book/exit/recommend", this::exitRecommend);
        // chapters (ChapterApi, the reader's chapter list)
        routes.put("/chapter/list", this::chapterList);
        routes.put("/chapter/content", this::chapterContent);
    }

    // ---- books as the beans name them

    private String jumpUrl(Library.Book book) {
        return "evveza://bookStore/bookRead?bookId=" + book.bookId + "&chapterId=" + book.firstChapterId();
    }

    /** app.bookstore.model.BookBean */
    private Map<String, Object> bookBean(Library.Book book) {
        return map("id", book.bookId, "bookId", book.bookId, "bookName", book.name, "bookPic", "",
                "classifyName", library.categoryName(book), "classifySecondName", library.categoryName(book),
                "readerOrScore", book.readers + " readers", "authorName", book.author,
                "classifyOrTag", library.categoryName(book), "state", book.full, "isFee", book.fee, "isVipFree", book.vipFree,
                "unitCprice", 0, "chapterCount", book.chapterCount(), "firstChapterId", String.valueOf(book.firstChapterId()),
                "maxFreeCount", book.fee == 1 ? book.freeChapters : book.chapterCount(), "fullFlag", book.full,
                "iconId", 0, "iconUrl", "", "introOrRec", book.intro, "words", book.words(),
                "wordsDesc", book.words() + " words", "dateNum", 0, "exponentDesc", String.valueOf(book.score),
                "jumpUrl", jumpUrl(book), "source", 0);
    }

    /** app.rank.list.model.RankListData.RankBook */
    private Map<String, Object> rankBook(Library.Book book, int rankIndex) {
        Map<String, Object> bean = bookBean(book);
        bean.put("rankIndex", rankIndex);
        return bean;
    }

    /** ShelfApi.BookData (with the detail fields besides) */
    Map<String, Object> bookData(Library.Book book, int chapterId) {
        int chapter = book.chapterNo(chapterId) > 0 ? chapterId : book.firstChapterId();
        return map("bookId", book.bookId, "bookName", book.name, "author", book.author, "cover", "",
                "copyrightName", book.copyright, "source", "store", "tips", "", "chapterId", chapter,
                "intro", book.intro, "categoryName", library.categoryName(book), "chapterCount", book.chapterCount(),
                "words", book.words(), "fullFlag", book.full, "isFee", book.fee,
                "firstChapterId", book.firstChapterId(), "lastChapterId", book.bookId + book.chapterCount(),
                "score", book.score, "readers", book.readers);
    }

    /**
     * BookDetailFull: {book: the book (bookData, with authorName), bookRank: the first rank list
     * that holds the book (rankId, rankName, rankNum = its place), or null when none does}.
     */
    Map<String, Object> bookDetail(Library.Book book, int chapterId) {
        Map<String, Object> data = bookData(book, chapterId);
        data.put("authorName", book.author);
        return map("book", data, "bookRank", bookRank(book));
    }

    private Object bookRank(Library.Book book) {
        for (Library.Rank rank : library.ranks()) {
            List<Library.Book> books = library.ranked(rank, 0);
            int index = books.indexOf(book);
            if (index >= 0) {
                return map("rankId", rank.id, "rankName", rank.name, "rankNum", index + 1);
            }
        }
        return null;
    }

    private Library.Book requireBook(int bookId) throws StubServer.ApiError {
        Library.Book book = library.book(bookId);
        if (book == null) {
            throw new StubServer.ApiError(NO_BOOK, "No book " + bookId);
        }
        return book;
    }

    private List<Object> bookBeans(List<Library.Book> books) {
        List<Object> list = new ArrayList<>();
        for (Library.Book book : books) {
            list.add(bookBean(book));
        }
        return list;
    }

    // ---- book store

    /**
     * The store tabs (app.bookstore.model.ChoiceBean: id, type, defaultFlag and the list the store
     * reads); the chosen channel ids first when the user picked some.
     */
    private List<Object> channels(String chosen) {
        List<Integer> chosenIds = Library.ids(chosen);
        List<Library.Channel> order = new ArrayList<>();
        for (int id : chosenIds) {
            Library.Channel channel = library.channel(id);
            if (channel != null && !order.contains(channel)) {
                order.add(channel);
            }
        }
        for (Library.Channel channel : library.channels()) {
            if (!order.contains(channel)) {
                order.add(channel);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Library.Channel channel : order) {
            boolean selected = chosenIds.isEmpty() ? channel.selected == 1 : channel.id == chosenIds.get(0);
            list.add(map("id", channel.id, "choice", selected ? 1 : 0, "name", channel.name,
                    "nameImgUrl", "", "focusNameImgUrl", "", "feedPage", 0, "type", channel.type,
                    "defaultFlag", selected ? 1 : 0, "list", new ArrayList<>()));
        }
        return list;
    }

    private static final int ROWS_PER_PAGE = 3;

    /**
     * The books as store rows of the given type, each row holding as many books as its type shows
     * (BookStoreRowAdapter: 4 four, 5 and 28 three, 6 two, 7 and 8 one); the rest that do not fill
     * a row go into rows of two and of one. Row ids: id, then id * 10 + n.
     */
    private List<Object> rows(int type, int id, String name, List<Library.Book> books) {
        List<Object> rows = new ArrayList<>();
        int from = 0;
        for (int[] kind : new int[][]{{type, rowSize(type)}, {6, 2}, {8, 1}}) {
            while (books.size() - from >= kind[1]) {
                rows.add(map("type", kind[0], "id", rows.isEmpty() ? id : id * 10 + rows.size(), "name", name,
                        "books", bookBeans(books.subList(from, from + kind[1]))));
                from += kind[1];
            }
        }
        return rows;
    }

    private static int rowSize(int type) {
        switch (type) {
            case 4:
                return 4;
            case 5:
            case 28:
                return 3;
            case 6:
            case 29:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * A store page (BookStorePagePresenter.Page): the channel's most read book as a big row,
     * then the rows of each category of the channel, ROWS_PER_PAGE rows a page.
     */
    private Object channelPage(StubServer.Call call) throws StubServer.ApiError {
        Library.Channel channel = library.channel(call.integer("channelId", 0));
        if (channel == null) {
            throw new StubServer.ApiError(NO_LIST, "No channel " + call.str("channelId"));
        }
        List<Object> rows = new ArrayList<>();
        List<Library.Book> top = library.booksOfGender(channel.gender);
        if (!top.isEmpty()) {
            rows.add(map("type", 7, "id", channel.id * 1000, "name", channel.name, "books", bookBeans(top.subList(0, 1))));
        }
        for (Library.Category category : library.categoriesOf(channel.gender)) {
            rows.addAll(rows(5, category.id, category.name, library.booksOfCategory(category.id)));
        }
        int page = call.integer("page", 1);
        return map("list", Library.page(rows, page, ROWS_PER_PAGE), "hasMore", page * ROWS_PER_PAGE < rows.size() ? 1 : 0);
    }

    /** A section (moreAction: a category id) as the rows of its books. */
    private Object section(StubServer.Call call) throws StubServer.ApiError {
        Library.Category category = library.category(call.integer("moreAction", 0));
        if (category == null) {
            throw new StubServer.ApiError(NO_LIST, "No section " + call.str("moreAction"));
        }
        List<Object> rows = new ArrayList<>();
        if (call.integer("page", 1) == 1) {
            rows.addAll(rows(4, category.id, category.name, library.booksOfCategory(category.id)));
        }
        return map("list", rows, "hasMore", 0);
    }

    /** The banner row of a channel: its three most read books. */
    private Object banners(StubServer.Call call) throws StubServer.ApiError {
        Library.Channel channel = library.channel(call.integer("channelId", 0));
        if (channel == null) {
            throw new StubServer.ApiError(NO_LIST, "No channel " + call.str("channelId"));
        }
        List<Object> rows = new ArrayList<>();
        if (call.integer("page", 1) == 1) {
            List<Library.Book> top = library.booksOfGender(channel.gender);
            rows.addAll(rows(28, channel.id * 1000 + 1, channel.name, top.subList(0, Math.min(3, top.size()))));
        }
        return map("list", rows, "hasMore", 0);
    }

    private static final int BLOCK_PAGE = 10;

    /**
     * The block lists of a tab (List of AssembleConfigBean): block 1 the ranks, block 2 the
     * categories (RankItem: id, name, type 1 rank / 2 category), paged by page.
     */
    private Object assemble(StubServer.Call call) {
        int page = call.integer("page", 1);
        List<Object> ranks = new ArrayList<>();
        for (Library.Rank rank : library.ranks()) {
            ranks.add(map("id", rank.id, "name", rank.name, "type", 1, "imageUrl", ""));
        }
        List<Object> categories = new ArrayList<>();
        for (Library.Category category : library.categories()) {
            categories.add(map("id", category.id, "name", category.name, "type", 2, "imageUrl", ""));
        }
        List<Object> blocks = new ArrayList<>();
        blocks.add(map("blockId", 1, "title", "Ranks", "ranks", Library.page(ranks, page, BLOCK_PAGE)));
        blocks.add(map("blockId", 2, "title", "Categories", "ranks", Library.page(categories, page, BLOCK_PAGE)));
        return blocks;
    }

    // ---- ranks and categories

    private Library.Rank requireRank(int id) throws StubServer.ApiError {
        Library.Rank rank = library.rank(id);
        if (rank == null) {
            throw new StubServer.ApiError(NO_LIST, "No rank " + id);
        }
        return rank;
    }

    private List<Object> rankBooks(Library.Rank rank, int categoryId, int page, int size) {
        List<Library.Book> ranked = library.ranked(rank, categoryId);
        List<Object> list = new ArrayList<>();
        int index = (page - 1) * size;
        for (Library.Book book : Library.page(ranked, page, size)) {
            list.add(rankBook(book, ++index));
        }
        return list;
    }

    /** A rank's books (List of RankBook), of the category navValue when given, paged. */
    private Object rankList(StubServer.Call call) throws StubServer.ApiError {
        Library.Rank rank = requireRank(call.integer("rankId", 0));
        return rankBooks(rank, call.integer("navValue", 0), call.integer("page", 1), call.integer("psize", 20));
    }

    /** A rank as a banner list (RankBannerResponse): one day of its books on the first page. */
    private Object rankBanner(StubServer.Call call) throws StubServer.ApiError {
        Library.Rank rank = requireRank(call.integer("sectionId", 0));
        List<Object> days = new ArrayList<>();
        if (call.integer("page", 1) == 1) {
            days.add(map("dateNumDesc", "Today", "list", bookBeans(library.ranked(rank, 0))));
        }
        return map("id", rank.id, "type", 10, "displayName", rank.name, "subTitle", "By " + rank.sort, "list", days);
    }

    /**
     * A rank's page (SecondPageData): the ranks with their category tags, and the books. Without a
     * rank asked (rankId 0), the server chooses the first.
     */
    private Object rankSecondPage(StubServer.Call call) throws StubServer.ApiError {
        int rankId = call.integer("rankId", 0);
        Library.Rank current = rankId == 0 && !library.ranks().isEmpty() ? library.ranks().get(0) : requireRank(rankId);
        int categoryId = call.integer("navValue", 0);
        List<Object> navList = new ArrayList<>();
        for (Library.Rank rank : library.ranks()) {
            List<Object> tags = new ArrayList<>();
            int seq = 0;
            for (Library.Category category : library.categories()) {
                tags.add(map("id", category.id, "name", category.name, "value", String.valueOf(category.id), "seq", ++seq,
                        "type", call.integer("navType", 1), "status", 1,
                        "choice", rank == current && category.id == categoryId ? 1 : 0));
            }
            navList.add(map("id", rank.id, "choice", rank == current ? 1 : 0, "name", rank.name, "displayName", rank.name,
                    "imageUrl", "", "intro", "By " + rank.sort, "tagNavList", tags));
        }
        List<Object> topList = new ArrayList<>();
        topList.add(map("classify", map("id", 0, "parentId", 0, "name", "All", "recommend", ""), "choice", 1, "rankNavList", navList));
        return map("topList", topList, "bookList", rankBooks(current, categoryId, 1, 50));
    }

    /**
     * The categories (ClassifyInfo): one BookClassifyBean per gender channel, its categories as
     * the second level with their books; the asked one (classify) is chosen.
     */
    private Object classifyInfo(StubServer.Call call) {
        int asked = call.integer("classify", 0);
        List<Object> list = new ArrayList<>();
        for (Library.Channel channel : library.channels()) {
            if (channel.type != 1 || channel.gender == 0) {
                continue;
            }
            List<Object> second = new ArrayList<>();
            for (Library.Category category : library.categoriesOf(channel.gender)) {
                List<Object> books = new ArrayList<>();
                List<Library.Book> inCategory = library.booksOfCategory(category.id);
                for (Library.Book book : inCategory) {
                    books.add(map("id", book.bookId, "authorName", book.author, "bookName", book.name, "bookPic", "",
                            "units", "words", "words", book.words(), "readerDesc", book.readers + " readers",
                            "classifySecondName", category.name));
                }
                second.add(map("moduleId", 0, "moduleName", "", "parentId", channel.id, "id", category.id,
                        "name", category.name, "recommend", inCategory.isEmpty() ? "" : inCategory.get(0).name,
                        "list", new ArrayList<>(), "bookList", books));
            }
            list.add(map("name", channel.name, "id", channel.id, "parentId", 0, "choice", channel.id == asked ? 1 : 0,
                    "recommend", "", "tagTypeList", new ArrayList<>(), "navList", new ArrayList<>(),
                    "secondClassify", map("id", channel.id, "name", channel.name, "secondList", second)));
        }
        return map("banList", new ArrayList<>(), "list", list);
    }

    /** The books of a category (id), most read first. */
    private Object classifyBooks(StubServer.Call call) throws StubServer.ApiError {
        Library.Category category = library.category(call.integer("id", 0));
        if (category == null) {
            throw new StubServer.ApiError(NO_LIST, "No category " + call.str("id"));
        }
        List<Library.Book> books = library.booksOfCategory(category.id);
        books.sort((a, b) -> b.readers - a.readers);
        return bookBeans(books);
    }

    // ---- search

    /** Suggestions while typing (List of app.history.model.SearchBook). */
    private Object associate(StubServer.Call call) {
        List<Object> list = new ArrayList<>();
        for (Library.Book book : library.search(call.str("keyword"))) {
            list.add(map("id", book.bookId, "bookPic", "", "bookName", book.name, "style", 0, "title", book.name,
                    "subTitle", book.author, "jumUrl", jumpUrl(book), "iconUrl", "", "isVipFree", book.vipFree));
        }
        return list;
    }

    /** The sort orders (the ranks) and filters (category, finished) of the search (SearchOptions). */
    private Object searchOptions() {
        List<Object> sorts = new ArrayList<>();
        for (Library.Rank rank : library.ranks()) {
            sorts.add(map("id", rank.id, "value", rank.sort, "name", rank.name));
        }
        List<Object> categories = new ArrayList<>();
        for (Library.Category category : library.categories()) {
            categories.add(map("id", category.id, "value", String.valueOf(category.id), "name", category.name));
        }
        List<Object> states = new ArrayList<>();
        states.add(map("id", 1, "value", "1", "name", "Finished"));
        states.add(map("id", 2, "value", "0", "name", "Ongoing"));
        List<Object> filters = new ArrayList<>();
        filters.add(map("key", "classify", "title", "Category", "maxCount", 1, "list", categories));
        filters.add(map("key", "full", "title", "Status", "maxCount", 1, "list", states));
        return map("sort", map("key", "sort", "maxCount", 1, "list", sorts), "filter", filters);
    }

    private Map<String, Object> searchItem(Library.Book book) {
        return map("id", book.bookId, "bookName", book.name, "authorName", book.author, "intro", book.intro,
                "recommend", book.readers + " readers", "tag", library.categoryName(book), "source", "store",
                "tipsStyle", 0, "originBookName", book.name);
    }

    /** The text with each case-insensitive match of keyword in a highlight (&lt;font&gt;) tag. */
    private static String highlight(String text, String keyword) {
        if (keyword.isEmpty()) {
            return text;
        }
        StringBuilder marked = new StringBuilder();
        String lower = text.toLowerCase(Locale.ROOT);
        String key = keyword.toLowerCase(Locale.ROOT);
        int from = 0;
        for (int at = lower.indexOf(key); at >= 0; at = lower.indexOf(key, from)) {
            marked.append(text, from, at).append("<font color='#F12B1E'>")
                    .append(text, at, at + key.length()).append("</font>");
            from = at + key.length();
        }
        return marked.append(text.substring(from)).toString();
    }

    /**
     * Search results (BookListResponse): the books matching keyword (all books for a blank one),
     * with the keyword highlighted in their name and author, filtered by classify and full, sorted
     * by sort, paged; with withRecommend=1 on the first page four other books not in ignoreRecBIds
     * (a row of four).
     */
    private Object searchResult(StubServer.Call call) {
        String keyword = call.str("keyword");
        List<Library.Book> found = keyword.isEmpty() ? new ArrayList<>(library.books()) : library.search(keyword);
        int classify = call.integer("classify", 0);
        String full = call.str("full");
        found.removeIf(book -> (classify != 0 && book.categoryId != classify)
                || (!full.isEmpty() && !full.equals(String.valueOf(book.full))));
        for (Library.Rank rank : library.ranks()) {
            if (rank.sort.equals(call.str("sort"))) {
                List<Library.Book> ranked = library.ranked(rank, 0);
                ranked.retainAll(found);
                found = ranked;
            }
        }
        int page = call.integer("page", 1);
        List<Object> books = new ArrayList<>();
        for (Library.Book book : Library.page(found, page, call.integer("psize", 20))) {
            Map<String, Object> item = searchItem(book);
            item.put("bookName", highlight(book.name, keyword.trim()));
            item.put("authorName", highlight(book.author, keyword.trim()));
            books.add(item);
        }
        List<Object> recommend = new ArrayList<>();
        if (call.integer("withRecommend", 0) == 1 && page == 1) {
            List<Integer> ignore = Library.ids(call.str("ignoreRecBIds"));
            for (Library.Book book : library.booksOfGender(0)) {
                if (recommend.size() < 4 && !found.contains(book) && !ignore.contains(book.bookId)) {
                    recommend.add(searchItem(book));
                }
            }
        }
        return map("data", books, "recommendList", recommend);
    }

    /**
     * The search page (SearchPageResponse.SearchPageData): prefilled words (books of the category
     * of the book last read, readerBookId), hot words and the hot rank (the most read books).
     */
    private Object searchIndex(StubServer.Call call) {
        Library.Book reading = library.book(call.integer("readerBookId", 0));
        List<Object> prefilled = new ArrayList<>();
        for (Library.Book book : library.booksOfGender(0)) {
            if (book != reading && (reading == null || book.categoryId == reading.categoryId)) {
                prefilled.add(map("id", book.bookId, "displayName", book.name, "jumpUrl", jumpUrl(book), "style", 0));
            }
        }
        List<Object> hot = new ArrayList<>();
        List<Object> rank = new ArrayList<>();
        for (Library.Book book : library.booksOfGender(0)) {
            hot.add(map("id", book.bookId, "displayName", book.name, "jumpUrl", jumpUrl(book), "style", 0));
            rank.add(map("id", book.bookId, "bookId", book.bookId, "bookName", book.name, "jumpUrl", jumpUrl(book),
                    "source", 0, "style", 0));
        }
        return map("prefilledWord", map("id", 1, "list", prefilled), "searchHotWord", map("id", 2, "list", hot),
                "section", map("id", 3, "items", rank));
    }

    // ---- books the shelf opens

    /** The most read book that is not on the shelf (shelfBookIds). */
    private Object pullBook(StubServer.Call call) throws StubServer.ApiError {
        List<Integer> shelf = Library.ids(call.str("shelfBookIds"));
        for (Library.Book book : library.booksOfGender(0)) {
            if (!shelf.contains(book.bookId)) {
                return bookData(book, 0);
            }
        }
        throw new StubServer.ApiError(NO_BOOK, "Every book is on the shelf");
    }

    /** The book a new install opens: bookId (at chapterId) when known, else the most read book. */
    private Object defaultBook(StubServer.Call call) throws StubServer.ApiError {
        Library.Book book = library.book(call.integer("bookId", 0));
        if (book == null) {
            List<Library.Book> top = library.booksOfGender(0);
            if (top.isEmpty()) {
                throw new StubServer.ApiError(NO_BOOK, "No book");
            }
            book = top.get(0);
        }
        return bookData(book, call.integer("chapterId", 0));
    }

    /** The built-in books (ShelfApi.BookData[]): bookId when known, else the three most read. */
    private Object builtinBooks(StubServer.Call call) {
        List<Object> list = new ArrayList<>();
        Library.Book asked = library.book(call.integer("bookId", 0));
        if (asked != null) {
            list.add(bookData(asked, 0));
        } else {
            List<Library.Book> top = library.booksOfGender(0);
            for (Library.Book book : top.subList(0, Math.min(3, top.size()))) {
                list.add(bookData(book, 0));
            }
        }
        return list;
    }

    /**
     * Shelf recommendations (BookShelfRecommend): under the key of position ("5" the popups, a list,
     * "6" the new-user book), books other than bookId, three a page.
     */
    private Object shelfRecommend(StubServer.Call call) {
        int bookId = call.integer("bookId", 0);
        List<Library.Book> others = library.booksOfGender(0);
        others.removeIf(book -> book.bookId == bookId);
        List<Library.Book> page = Library.page(others, call.integer("page", 0) + 1, 3);
        String position = call.str("position");
        Map<String, Object> answer = new LinkedHashMap<>();
        List<Object> list = new ArrayList<>();
        for (Library.Book book : page) {
            if ("5".equals(position)) {
                list.add(map("type", 1, "bookId", book.bookId, "bookName", book.name, "bookCover", "",
                        "author", book.author, "copyrightName", book.copyright, "source", "recommend", "tips", "",
                        "jumpUrl", jumpUrl(book), "firstChapterId", String.valueOf(book.firstChapterId()), "isReadDirect", false));
            } else {
                list.add(map("bookId", book.bookId, "bookName", book.name, "bookCover", "", "author", book.author,
                        "intro", book.intro, "jumpUrl", jumpUrl(book)));
            }
        }
        if ("5".equals(position)) {
            // a list of popups; popPosition names the tabs that may show one (1 = the shelf, as MainActivity counts)
            List<Object> popups = new ArrayList<>();
            popups.add(map("id", 5, "popCount", 1, "popPosition", "1", "list", list));
            answer.put("5", popups);
        } else if ("6".equals(position)) {
            answer.put("6", map("list", list));
        }
        return answer;
    }

    /**
     * The books offered when the user leaves (NewUserExitCfg): books not on the shelf
     * (shelfBookIds) and not shown too often (ignoreExposeBids).
     */
    private Object exitRecommend(StubServer.Call call) {
        List<Integer> skip = Library.ids(call.str("shelfBookIds"));
        skip.addAll(Library.ids(call.str("ignoreExposeBids")));
        List<Object> books = new ArrayList<>();
        for (Library.Book book : library.booksOfGender(0)) {
            if (!skip.contains(book.bookId) && books.size() < 3) {
                books.add(map("type", 1, "style", 1, "bookId", book.bookId, "actId", 0, "source", 0,
                        "bookName", book.name, "authorName", book.author, "copyrightName", book.copyright,
                        "imageUrl", "", "jumpUrl", jumpUrl(book), "firstChapterId", String.valueOf(book.firstChapterId())));
            }
        }
        List<Object> windows = new ArrayList<>();
        windows.add(map("startMin", 0, "endMin", 24 * 60, "lastIndex", 0, "list", books));
        return map("id", 1, "title", "Before you go", "singleDayCounts", 1, "totalCounts", 3, "manExposeCnt", 3, "list", windows);
    }

    // ---- chapters

    /** A book's chapters (ChapterInfo[]). */
    private Object chapterList(StubServer.Call call) throws StubServer.ApiError {
        Library.Book book = requireBook(call.integer("bookId", 0));
        List<Object> list = new ArrayList<>();
        for (int no = 1; no <= book.chapterCount(); no++) {
            Library.Chapter chapter = book.chapters.get(no - 1);
            int paid = book.isPaidChapter(no) ? 1 : 0;
            list.add(map("chapterId", book.bookId + no, "chapterName", chapter.title, "chapterIndex", no,
                    "prevChapterId", no > 1 ? book.bookId + no - 1 : 0,
                    "nextChapterId", no < book.chapterCount() ? book.bookId + no + 1 : 0,
                    "isFee", paid, "isVip", paid, "wordCount", chapter.text.length()));
        }
        return list;
    }

    /**
     * A chapter as ChapterApi.downloadChapter stores it: the JSON of PayableChapter.Content, not
     * in the envelope. A chapter to buy comes without its text (isVip 1): no user has paid. An
     * unknown book or chapter answers HTTP 404.
     */
    private Object chapterContent(StubServer.Call call) {
        Library.Book book = library.book(call.integer("bookId", 0));
        int chapterId = call.integer("chapterId", 0);
        int no = book == null ? 0 : book.chapterNo(chapterId);
        if (no == 0) {
            return new StubServer.Raw(404, "application/json",
                    StubServer.envelope(NO_CHAPTER, "No chapter " + chapterId + " in book " + call.str("bookId"), null));
        }
        Library.Chapter chapter = book.chapters.get(no - 1);
        boolean locked = book.isPaidChapter(no);
        Map<String, Object> content = map("bookId", book.bookId, "chapterId", chapterId, "chapterName", chapter.title,
                "title", chapter.title, "content", locked ? "" : chapter.text,
                "prevChapterId", no > 1 ? chapterId - 1 : 0, "nextChapterId", no < book.chapterCount() ? chapterId + 1 : 0,
                "lastChapter", no == book.chapterCount(), "isVip", locked ? 1 : 0, "adFree", 0, "unlockType", 0, "extraInfo", "");
        return new StubServer.Raw(200, "application/json", StubServer.GSON.toJson(content));
    }
}
