package com.evveza.adreader.bean.read;

import java.util.List;

/**
 * The new-user exit offer: time windows after registration, each with books to recommend.
 */
public class NewUserExitCfg implements java.io.Serializable {
    public int id;
    public String title;
    public int singleDayCounts;
    public int totalCounts;
    public int manExposeCnt;
    public List<ListBeanX> list;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getSingleDayCounts() {
        return singleDayCounts;
    }

    public int getTotalCounts() {
        return totalCounts;
    }

    public int getManExposeCnt() {
        return manExposeCnt;
    }

    public List<ListBeanX> getList() {
        return list;
    }

    public static class ListBeanX implements java.io.Serializable {
        public int startMin;
        public int endMin;
        public int lastIndex;
        public List<ListBean> list;

        public int getStartMin() {
            return startMin;
        }

        public int getEndMin() {
            return endMin;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements java.io.Serializable {
            public int type;
            public int style;
            public int bookId;
            public int actId;
            public int source;
            public String bookName;
            public String authorName;
            public String copyrightName;
            public String imageUrl;
            public String jumpUrl;
            public String firstChapterId;
            /** The headline the exit sheet shows for this entry. */
            public String title;

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }

            public int getStyle() {
                return style;
            }

            public int getBookId() {
                return bookId;
            }

            public int getActId() {
                return actId;
            }

            public int getSource() {
                return source;
            }

            public String getBookName() {
                return bookName;
            }

            public String getAuthorName() {
                return authorName;
            }

            public String getCopyrightName() {
                return copyrightName;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }

            public String getFirstChapterId() {
                return firstChapterId;
            }
        }
    }
}
