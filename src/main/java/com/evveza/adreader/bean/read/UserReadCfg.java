package com.evveza.adreader.bean.read;

import com.evveza.adreader.bean.app.AppBasicInfo;
import com.evveza.adreader.bean.app.TtsConfigBean;
import com.evveza.adreader.bean.block.BlockConfig;
import com.evveza.adreader.bean.user.VipInfo;
import java.util.ArrayList;
import java.util.List;
import app.base.common.config.recommend.EndRecommendConfig;
import app.conf.ReadFontCfg;
import app.reader.bean.ChapterReadState;
import app.reader.bean.ReadAdStrategyCfg;
import app.reader.bean.ReadShowVipBean;

/**
 * The reader's config for the user and the book (read config API): ads, unlocking, tasks, coin
 * exchange, TTS and the reader's popups. Parsed with gson; field names are the JSON names.
 */
public class UserReadCfg {
    public BlockConfig blockCfg;
    public AppBasicInfo.BookRedPacketBean bookRedPacketCfg;
    public List<ChapterFlipCfg> chapterFlipCfgList;
    public List<ReadShowVipBean> readShowVipList;
    public ReadFontCfg readFontCfg;
    public IntervalCfg intervalCfg;
    public UnlockChapterCfg unlockChapterCfg;
    public LowValueUnlockChapter lowValueUnlockChapter;
    public ReadAdStrategyCfg withdrawCfg;
    public int hotStartReqSwitch;
    public UserAcctBean acct;
    public CoinExcChangeBean coinExchange;
    public AutoPagingLevelBean autoPagingLevelBean;
    public ChapterReadState chapterAdsCfg;
    public int couldSendTts;
    public CountdownLayerBean countdownLayer;
    public int dailyReadAge;
    public int delayTimeFactor;
    public String firstLoginButtonDesc;
    public int flipDuration;
    public int hotStartSplashTime;
    public int isAutoBuy;
    public ReadTaskBean.ReadAgeBean readAge;
    public EndRecommendConfig readEndRecomCfg;
    public int relocateMode;
    public String sevenSignAdFeePopText;
    public int sevenSignCfgId;
    public SevenSignLayer sevenSignLayer;
    public SuperUnlockCfg superUnlockCfg;
    public ReadTaskBean taskReadAge;
    public TtsConfigBean ttsCfg;
    public int turnPageCnt;
    public VipInfo vipInfo;

    public UserAcctBean getAcct() {
        return acct;
    }

    public CoinExcChangeBean getCoinExchange() {
        return coinExchange;
    }

    public AutoPagingLevelBean getAutoPagingLevelBean() {
        return autoPagingLevelBean;
    }

    public ChapterReadState getChapterAdsCfg() {
        return chapterAdsCfg;
    }

    public int getCouldSendTts() {
        return couldSendTts;
    }

    public CountdownLayerBean getCountdownLayer() {
        return countdownLayer;
    }

    public int getDailyReadAge() {
        return dailyReadAge;
    }

    public int getDelayTimeFactor() {
        return delayTimeFactor;
    }

    public String getFirstLoginButtonDesc() {
        return firstLoginButtonDesc;
    }

    public int getFlipDuration() {
        return flipDuration;
    }

    public int getHotStartSplashTime() {
        return hotStartSplashTime;
    }

    public int getIsAutoBuy() {
        return isAutoBuy;
    }

    public ReadTaskBean.ReadAgeBean getReadAge() {
        return readAge;
    }

    public EndRecommendConfig getReadEndRecomCfg() {
        return readEndRecomCfg;
    }

    public int getRelocateMode() {
        return relocateMode;
    }

    public String getSevenSignAdFeePopText() {
        return sevenSignAdFeePopText;
    }

    public int getSevenSignCfgId() {
        return sevenSignCfgId;
    }

    public SevenSignLayer getSevenSignLayer() {
        return sevenSignLayer;
    }

    public SuperUnlockCfg getSuperUnlockCfg() {
        return superUnlockCfg;
    }

    public ReadTaskBean getTaskReadAge() {
        return taskReadAge;
    }

    public TtsConfigBean getTtsCfg() {
        return ttsCfg;
    }

    public int getTurnPageCnt() {
        return turnPageCnt;
    }

    public VipInfo getVipInfo() {
        return vipInfo;
    }

    public static class AutoPagingLevelBean {
        public int index;
        public ArrayList<Integer> autoPagingLevelList;

        public int getIndex() {
            return index;
        }

        public ArrayList<Integer> getAutoPagingLevelList() {
            return autoPagingLevelList;
        }
    }

    public static class IntervalCfg {
        /** Seconds between two pulls of the config; 0 stops pulling. */
        public int pullInterval;

        public int getPullInterval() {
            return pullInterval;
        }
    }

    public static class UnlockChapterCfg {
        public int status;
        public int freeChapters;
        public int unlockChapters;

        public int getStatus() {
            return status;
        }

        public int getFreeChapters() {
            return freeChapters;
        }

        public int getUnlockChapters() {
            return unlockChapters;
        }
    }

    public static class LowValueUnlockChapter {
        public int status;
        public int chapters;

        public int getStatus() {
            return status;
        }

        public int getChapters() {
            return chapters;
        }
    }

    public static class ChapterFlipCfg {
        public int chapterIndex;
        public int flipMode;

        public int getChapterIndex() {
            return chapterIndex;
        }

        public int getFlipMode() {
            return flipMode;
        }
    }

    public static class CountdownLayerBean implements java.io.Serializable {
        public int id;
        public int awardWay;
        public int readAge;
        public int bookId;
        public String bookName;
        public String authorName;
        public String copyrightName;
        public String imageUrl;
        public String firstChapterId;
        public String source;

        public int getId() {
            return id;
        }

        public int getAwardWay() {
            return awardWay;
        }

        public int getReadAge() {
            return readAge;
        }

        public int getBookId() {
            return bookId;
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

        public String getFirstChapterId() {
            return firstChapterId;
        }

        public String getSource() {
            return source;
        }
    }

    public static class SevenSignLayer {
        public int id;
        public int status;
        public String title;
        public String jumpUrl;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }
    }
}
