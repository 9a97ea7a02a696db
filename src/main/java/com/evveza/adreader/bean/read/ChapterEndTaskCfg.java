package com.evveza.adreader.bean.read;

import java.util.List;

/**
 * What a chapter end offers: a banner, recommended books or the reading task (by type).
 */
public class ChapterEndTaskCfg {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public int type;
        public String bannerTitle;
        public String bannerDesc;
        public String bannerImageUrl;
        public String bannerJumpUrl;
        public int cacheDay;
        public int isGoRead;
        public int recShowCount;
        /** The task's id, the chapter its offers start from, and the chapters between two offers. */
        public int id;
        public int recStartChapter;
        public int recChapterStep;

        public int getType() {
            return type;
        }

        public String getBannerTitle() {
            return bannerTitle;
        }

        public String getBannerDesc() {
            return bannerDesc;
        }

        public String getBannerImageUrl() {
            return bannerImageUrl;
        }

        public String getBannerJumpUrl() {
            return bannerJumpUrl;
        }

        public int getCacheDay() {
            return cacheDay;
        }

        public int getIsGoRead() {
            return isGoRead;
        }

        public int getRecShowCount() {
            return recShowCount;
        }
    }
}
