package com.evveza.adreader.bean.book;

/**
 * A book's full detail: the book and its rank.
 */
public class BookDetailFull {
    public String bookRank;
    public Book book;

    public String getBookRank() {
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
}
