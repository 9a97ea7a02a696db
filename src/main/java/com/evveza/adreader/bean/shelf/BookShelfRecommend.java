package com.evveza.adreader.bean.shelf;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Recommendations for the shelf popups, keyed by position: "5" the tab popups, "6" the new-user book.
 */
public class BookShelfRecommend implements java.io.Serializable {

    @SerializedName("5")
    private List<_$5Bean> _$5;
    @SerializedName("6")
    private _$6Bean _$6;

    public List<_$5Bean> get_$5() {
    return _$5;
    }

    public _$6Bean get_$6() {
    return _$6;
    }

    public static class _$5Bean implements java.io.Serializable {
        public int id;
        public int popCount;
        public String popPosition;
        public List<ListBeanXXX> list;

        public int getId() {
            return id;
        }

        public int getPopCount() {
            return popCount;
        }

        public String getPopPosition() {
            return popPosition;
        }

        public List<ListBeanXXX> getList() {
            return list;
        }

        public static class ListBeanXXX implements java.io.Serializable {
            public int type;
            public int bookId;
            public String bookName;
            public String bookCover;
            public String author;
            public String copyrightName;
            public String source;
            public String tips;
            public String jumpUrl;
            public String firstChapterId;
            public boolean isReadDirect;

            public int getType() {
                return type;
            }

            public int getBookId() {
                return bookId;
            }

            public String getBookName() {
                return bookName;
            }

            public String getBookCover() {
                return bookCover;
            }

            public String getAuthor() {
                return author;
            }

            public String getCopyrightName() {
                return copyrightName;
            }

            public String getSource() {
                return source;
            }

            public String getTips() {
                return tips;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }

            public String getFirstChapterId() {
                return firstChapterId;
            }
        }
    }

    public static class _$6Bean implements java.io.Serializable {
        public List<ListBeanXXXX> list;

        public List<ListBeanXXXX> getList() {
            return list;
        }

        public static class ListBeanXXXX implements java.io.Serializable {
            public int bookId;
            public String bookName;
            public String bookCover;
            public String author;
            public String intro;
            public String jumpUrl;

            public int getBookId() {
                return bookId;
            }

            public String getBookName() {
                return bookName;
            }

            public String getBookCover() {
                return bookCover;
            }

            public String getAuthor() {
                return author;
            }

            public String getIntro() {
                return intro;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }
        }
    }
}
