package com.evveza.adreader.bean.app;

import com.evveza.adreader.bean.block.BlockConfig;

import java.util.List;

/**
 * The app's basic info from the server (action 35): switches, tab config, popup caps and the
 * configs of the welfare entries. Parsed with gson; field names are the JSON names.
 */
public class AppBasicInfo {

    public CertInfo certInfo;
    /** The ad SDK switches, as the server sends them. */
    public String oesdk;
    public BlockConfig blockCfg;
    public int hotStartSplashTime;
    public int hotStartReqSwitch;
    public int hookTouch;
    public int shelfStyle;
    /** 1 when the bookshelf shows the read-history tab. */
    public int supShelfReadHisToryTab = 1;
    public List<ShortcutBean> desktopEntrance;
    public BehaviorConf behaviorConf;
    public int isMsgUpdate;
    public String vipExpireMsgKey;
    public String msgVersion;
    /** Where the listening voice package is downloaded from (empty: the reader's default). */
    public String voicePkgDlUrl;
    /** 1-based default tab (1 shelf, 2 store, 3 benefit, 5 personal, 6 and 7 shortcuts). */
    public int defaultTab;
    public PushConf pushConf;
    public TeenCfg teenCfg;
    public URLs urLs;
    /** The configs of the third and fourth bottom tabs (position 3 or 4). */
    public List<TabConfListBean> tabConfList;
    public List<DesktopWidget> desktopWidgets;
    public Cash7SignInBean cash7SignIn;
    public ChestTaskBean chestTask;

    public int getHotStartSplashTime() {
        return hotStartSplashTime;
    }

    public int getShelfStyle() {
        return shelfStyle;
    }

    public int getSupShelfReadHisToryTab() {
        return supShelfReadHisToryTab;
    }

    public PushConf getPushConf() {
        return pushConf;
    }

    /** Returns the tab config of position (3 or 4), or null when the server sent none. */
    public TabConfListBean getTabConfig(int position) {
        if (tabConfList != null) {
            for (TabConfListBean bean : tabConfList) {
                if (bean != null && bean.position == position) {
                    return bean;
                }
            }
        }
        return null;
    }

    public static class CertInfo {
        public int code;
        public String url;
    }

    public static class PushConf {
        public int needTips;

        public int getNeedTips() {
            return needTips;
        }
    }

    public static class TeenCfg {
        /** Daily minutes allowed in teen mode; negative means no limit. */
        public int times;
    }

    public static class URLs {
        public String helpUrl;
    }

    /**
     * Screen-record blocking: recordScreen 1 forbids it on the pages that positions lists
     * (comma separated page types such as "tab1" or "bookRead").
     */
    public static class BehaviorConf {
        public int recordScreen;
        public String positions;

        public boolean isForbid(String type) {
            if (recordScreen != 1 || type == null || positions == null) {
                return false;
            }
            for (String position : positions.split(",")) {
                if (type.equals(position.trim())) {
                    return true;
                }
            }
            return false;
        }
    }

    public static class TabConfListBean {
        public int position;
        /** 1 shows the tab, any other value hides it. */
        public int status;
        public String jumpUrl;
        public int jumpUrlId;
        public String description;
        public String icon;
        public String selectedIcon;
    }

    public static class DesktopWidget {
        public int type;
        public int status;
        public ConfOption confOption;
    }

    public static class ConfOption {
        public int singleDayPopupCounts;
        public int totalPopupCounts;
    }

    public static class Cash7SignInBean {
        public int buttonType;
        public String jumpUrl;
        public String tip;
        /** In cents. */
        public int amount;
        public String buttonText;
        public String bottomText;
    }

    public static class ChestTaskBean {
        public int directGetCoins;
        public int countdown;
        public int lookVideoCoins;
    }

    public static class BookRedPacketBean {
        public int status;
        public int coins;
    }
}
