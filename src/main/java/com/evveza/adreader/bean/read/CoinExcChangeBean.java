package com.evveza.adreader.bean.read;

import java.util.List;

/**
 * What the user's coins can be exchanged for: VIP time, ad-free reading, listening time and
 * voice paging, each with its levels; and the reward text links of the reader.
 */
public class CoinExcChangeBean {
    public ExchangeVipBean exchangeVip;
    public ExchangeFreeAdsBean exchangeFreeAds;
    public ExchangeListenBkBean exchangeListenBk;
    public ExchangeVolPagingBean exchangeVolPaging;
    public List<TextLinkBean> textLinkList;
    /** 1: the offline-download popup offers downloads for coins. */
    public int offLineDlPopupSw;

    public int getOffLineDlPopupSw() {
        return offLineDlPopupSw;
    }

    public ExchangeVipBean getExchangeVip() {
        return exchangeVip;
    }

    public ExchangeFreeAdsBean getExchangeFreeAds() {
        return exchangeFreeAds;
    }

    public ExchangeListenBkBean getExchangeListenBk() {
        return exchangeListenBk;
    }

    public ExchangeVolPagingBean getExchangeVolPaging() {
        return exchangeVolPaging;
    }

    public List<TextLinkBean> getTextLinkList() {
        return textLinkList;
    }

    public static class ExchangeVipBean {
        public List<LevelListBean> levelList;
        public ReadPopupSwBean readPopupSw;
        public ReadPopupSwBean menuTipsHungUpSw;

        public List<LevelListBean> getLevelList() {
            return levelList;
        }

        public ReadPopupSwBean getReadPopupSw() {
            return readPopupSw;
        }

        public ReadPopupSwBean getMenuTipsHungUpSw() {
            return menuTipsHungUpSw;
        }

        public static class ReadPopupSwBean {
            /** 1 on; readAge is the minutes read before the popup. */
            public int status;
            public int readAge;

            public int getStatus() {
                return status;
            }

            public int getReadAge() {
                return readAge;
            }
        }
    }

    public static class ExchangeFreeAdsBean {
        public int userDailyExchangeCnt;
        public List<LevelListBean> levelList;

        public int getUserDailyExchangeCnt() {
            return userDailyExchangeCnt;
        }

        public List<LevelListBean> getLevelList() {
            return levelList;
        }
    }

    public static class ExchangeListenBkBean {
        public List<LevelListBean> levelList;
        /** 1: the listen-permission popup offers listening time for coins. */
        public int listenBkPopupSw;

        public int getListenBkPopupSw() {
            return listenBkPopupSw;
        }

        public List<LevelListBean> getLevelList() {
            return levelList;
        }
    }

    public static class ExchangeVolPagingBean implements java.io.Serializable {
        public int id;
        public int coins;
        public int needLogin;
        public int amount;

        public int getId() {
            return id;
        }

        public int getCoins() {
            return coins;
        }

        public int getNeedLogin() {
            return needLogin;
        }

        public int getAmount() {
            return amount;
        }
    }

    public static class LevelListBean implements java.io.Serializable {
        public int id;
        public String name;
        public int coins;
        public int firstCoins;
        public int isFirst;
        public int amount;
        public int unit;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getCoins() {
            return coins;
        }

        public int getFirstCoins() {
            return firstCoins;
        }

        public int getIsFirst() {
            return isFirst;
        }

        public int getAmount() {
            return amount;
        }

        public int getUnit() {
            return unit;
        }
    }

    public static class TextLinkBean {
        public int type;
        public String description;
        public int exposeRatio;

        public int getType() {
            return type;
        }

        public String getDescription() {
            return description;
        }

        public int getExposeRatio() {
            return exposeRatio;
        }

        public void setExposeRatio(int exposeRatio) {
            this.exposeRatio = exposeRatio;
        }
    }
}
