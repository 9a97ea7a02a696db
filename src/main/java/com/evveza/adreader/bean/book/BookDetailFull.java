package com.evveza.adreader.bean.book;

/**
 * A book's full detail: the book and its rank.
 */
public class BookDetailFull {
    public BookRank bookRank;
    public Book book;

    public BookRank getBookRank() {
        return bookRank;
    }

    public Book getBook() {
        return book;
    }

    public static class Book {
        public int bookId;
        public String bookName;
        public String authorName;
        public String intro;
        public String cover;
        public int fullFlag;
        public int chapterCount;

        public int getBookId() {
            return bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public String getAuthorName() {
            return authorName;
        }

        public String getIntro() {
            return intro;
        }

        public String getCover() {
            return cover;
        }

        public int getFullFlag() {
            return fullFlag;
        }

        public int getChapterCount() {
            return chapterCount;
        }
    }

    /** The rank list the book stands on (rankId opens the list), and its place there. */
    public static class BookRank {
        public int rankId;
        public String rankName;
        public int rankNum;

        public int getRankId() {
            return rankId;
        }

        public String getRankName() {
            return rankName;
        }

        public int getRankNum() {
            return rankNum;
        }
    }
}
