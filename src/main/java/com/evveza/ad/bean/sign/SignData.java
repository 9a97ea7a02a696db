/*
 * Holds Gson-mapped sign-in state: daily flags, level, totals, button texts, a cash config and a
 * list of Prize entries. Field initializers set defaults that stay when the JSON lacks a key,
 * because the class has a no-argument constructor that Gson uses. Most fields are read through
 * getters. The top class has setters only for the cash-video flag, levelId and style, while Prize
 * has several setters, so callers can change parsed state in place. Every nested type is
 * Serializable, so the whole object can be passed between components.
 */
package com.evveza.ad.bean.sign;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ad.response.AdEventListener;

public class SignData implements Serializable, AdEventListener {
    @SerializedName("id")
    private int id;

    /**
     * The JSON carries this flag as a boolean, unlike the other isToday fields, which are ints;
     * getIsTodaySign turns it into an int.
     */
    @SerializedName("isSignInCurDay")
    private boolean isTodaySign;

    @SerializedName("isTodayWatchTV")
    private int isTodayWatchTV;

    @SerializedName("isTodayWatchCashVideo")
    private int isTodayWatchCashVideo;

    @SerializedName("isTodayWithdraw")
    private int isTodayWithdraw;

    @SerializedName("levelId")
    private int levelId;

    @SerializedName("patchTotal")
    private int patchTotal;

    @SerializedName("cashTotal")
    private int cashTotal;

    @SerializedName("wxOpenId")
    private String wxOpenId;

    @SerializedName("seventhLevelLimit")
    private int seventhLevelLimit;
    /**
     * Starts as an empty string rather than null, so the text is non-null when the key is absent.
     */
    @SerializedName("watchBtnText")
    private String watchBtnText = "";

    @SerializedName("autoSignBtnText")
    private String autoSignBtnText;
    @SerializedName("signInWatchTvBtnText")
    private String signInWatchTvBtnText;
    @SerializedName("readChapterBntText")
    private String readChapterBntText;

    /**
     * Defaults to 1 when the key is absent; getIsCloseShade and isCloseShade both return this same
     * field.
     */
    @SerializedName("isCloseShade")
    private int isCloseShade = 1;

    @SerializedName("awardType")
    private int awardType;
    /**
     * The Chinese default text stays unless the server sends its own.
     */
    @SerializedName("nextDrawBntText")
    private String nextDrawBntText = "明日再来领取";
    @SerializedName("btnText")
    private String btnText;

    @SerializedName("cashCfg")
    private CashCfgBean cashCfg;

    /**
     * Defaults to 1 when the key is absent; setStyle can replace it after parsing.
     */
    @SerializedName("style")
    private int style = 1;
    @SerializedName("styleBgImgUrl")
    private String styleBgImgUrl;

    /**
     * The field has no SerializedName but is not transient, so Gson still maps it under the key
     * "source"; 2001 remains when that key is absent.
     */
    public int source = 2001;

    /**
     * Starts as an empty list so getPrizes returns a list when the key is absent.
     */
    @SerializedName("prizeList")
    private List<Prize> prizeList = new ArrayList<>();

    public String getAutoSignBtnText() {
        return autoSignBtnText;
    }

    public int getAwardType() {
        return awardType;
    }

    public String getBtnText() {
        return btnText;
    }

    public CashCfgBean getCashCfg() {
        return cashCfg;
    }

    public int getCashTotal() {
        return cashTotal;
    }

    public int getId() {
        return id;
    }

    public int getIsCloseShade() {
        return isCloseShade;
    }

    public int getIsTodaySign() {
        // Maps true to 1 and false to 0, so callers can compare it like the other int flags.
        return isTodaySign ? 1 : 0;
    }

    public int getIsTodayWatchCashVideo() {
        return isTodayWatchCashVideo;
    }

    public int getIsTodayWatchTV() {
        return isTodayWatchTV;
    }

    public int getIsTodayWithdraw() {
        return isTodayWithdraw;
    }

    public int getLevelId() {
        return levelId;
    }

    public String getNextDrawBntText() {
        return nextDrawBntText;
    }

    public int getPatchTotal() {
        return patchTotal;
    }

    /**
     * Returns the field itself, not a copy, so changes made through it show up in this object.
     */
    public List<Prize> getPrizes() {
        return prizeList;
    }

    public String getReadChapterBntText() {
        return readChapterBntText;
    }

    public int getSeventhLevelLimit() {
        return seventhLevelLimit;
    }

    public String getSignInWatchTvBtnText() {
        return signInWatchTvBtnText;
    }

    public int getStyle() {
        return style;
    }

    public String getStyleBgImgUrl() {
        return styleBgImgUrl;
    }



    public String getWatchBtnText() {
        return watchBtnText;
    }

    public String getWxOpenId() {
        return wxOpenId;
    }

    /**
     * Same value as getIsCloseShade; the two getters read one field.
     */
    public int isCloseShade() {
        return isCloseShade;
    }

    /**
     * Lets a caller update the flag locally without parsing a new reply.
     */
    public void setIsTodayWatchCashVideo(int isOk) {
        isTodayWatchCashVideo = isOk;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Has no setters, so its values stay as parsed.
     */
    public static class CashCfgBean implements Serializable {
        @SerializedName("title")
        private String title;

        @SerializedName("subTitle")
        private String subTitle;

        @SerializedName("fullSignAwardCash")
        private int fullSignAwardCash;

        @SerializedName("bindWithdrawBntText")
        private String bindWithdrawBntText;

        @SerializedName("unBindWithdrawBntText")
        private String unBindWithdrawBntText;

        @SerializedName("watchVideoBntText")
        private String watchVideoBntText;

        public String getBindWithdrawBntText() {
            return bindWithdrawBntText;
        }

        public int getFullSignAwardCash() {
            return fullSignAwardCash;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public String getTitle() {
            return title;
        }

        public String getUnBindWithdrawBntText() {
            return unBindWithdrawBntText;
        }

        public String getWatchVideoBntText() {
            return watchVideoBntText;
        }
    }

    /**
     * Some fields are public and also have getters, so they can be changed directly as well as
     * through the setters; both routes write the same fields the getters read.
     */
    public static class Prize implements Serializable {
        @SerializedName("id")
        public int id;
        @SerializedName("type")
        public int type;
        @SerializedName("amount")
        public int amount;
        @SerializedName("showAmount")
        private int showAmount;
        @SerializedName("signWay")
        public int signWay;
        @SerializedName("withdrawWay")
        private int withdrawWay;
        @SerializedName("levelId")
        private int levelId;
        @SerializedName("status")
        public int status;
        @SerializedName("curLevelStatus")
        private int curLevelStatus;
        @SerializedName("awardDoubleWay")
        public int awardDoubleWay;
        @SerializedName("btnText")
        private String btnText; //按钮文案

        @SerializedName("coins")
        public int coins;
        @SerializedName("unit")
        public int unit;

        public int getAmount() {
            return amount;
        }
        public int getAwardDoubleWay() { return awardDoubleWay; }
        public String getBtnText() { return btnText; }

        public int getCoins() {
            return coins;
        }

        public int getCurLevelStatus() {
            return curLevelStatus;
        }

        public int getId() {
            return id;
        }

        public int getLevelId() {
            return levelId;
        }

        public int getShowAmount() {
            return showAmount;
        }

        public int getSignWay() {
            return signWay;
        }

        public int getStatus() {
            return status;
        }

        public int getType() {
            return type;
        }

        public int getUnit() {
            return unit;
        }

        public int getWithdrawWay() {
            return withdrawWay;
        }

        /**
         * The setters only assign; they do not check ranges or relate amount to showAmount.
         */
        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setCurLevelStatus(int curLevelStatus) {
            this.curLevelStatus = curLevelStatus;
        }

        public void setLevelId(int levelId) {
            this.levelId = levelId;
        }

        public void setShowAmount(int showAmount) {
            this.showAmount = showAmount;
        }

        public void setSignWay(int signWay) {
            this.signWay = signWay;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
