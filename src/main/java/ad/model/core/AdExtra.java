/*
 * Holds the mutable per-ad state that AdObject keeps in its extra field: load stage, pool
 * positions, prices and ecpm figures, view placement, click and exposure flags, countdown and
 * popup markers, and report markers. Nearly every field is public and read or written directly.
 * The four private fields are the countdown time, the two screen-insert flags and the countdown
 * switch, and each goes through its own getter and setter. The int state field encodes the load
 * stage that isIdle, isLoading and isLoadedOrShown test. Two boolean setters, setDifCp and
 * setFull, store their value as 1 or 0 in int fields.
 */
package ad.model.core;

public class AdExtra {
    public int pageIndex;

    public boolean skipped;
    public int totalCount;
    public boolean useFullScreen;
    public boolean hasCountDown;
    private int countDownTime;
    private boolean screenInsertAd;
    private boolean screenAdShowed;

    public boolean isRewarded;
    public boolean isSkipAble;
    public String groupId;
    public int interval;
    public int retryCount;

    public int poolIdx;
    public int ecpmPoolIdx;

    public int isFull;
    public int difCp;
    /**
     * These four strings start empty rather than null, so calling equals or length on them needs
     * no null check until something assigns null; tag and the other String fields below start as
     * null.
     */
    public String title = "";
    public String subTitle = "";
    public String desc = "";
    public String imageUrl = "";
    /**
     * The load stage: isIdle tests for 0, isLoading for 1, and isLoadedOrShown for 2 or 3. Any
     * other value satisfies none of the three.
     */
    public int state = 0;
    public int sortEcpm = 0;
    public int averageEcpm = 0;
    public String tag;
    public boolean isClosed;
    public int startIndex;
    public int endIndex;
    public int currentIndex;
    public int showIndex;
    public int adIndex;
    public boolean isPreloaded;
    public boolean reused;
    /**
     * isPending only tests for nonzero, so a negative value counts as pending just as a positive
     * one does.
     */
    public int pending;


    /**
     * Interface fields are implicitly public static final, so these are compile-time constants
     * inlined into the code that uses them; changing a value needs every user rebuilt.
     */
    public interface AdExtraState {
        int MODE_NONE = 0;
        int MODE_DEFAULT = 1;
    }

    /**
     * Adds no setup, so every field holds its declared initializer or the Java default (0, false
     * or null). A fresh instance is therefore idle, with state 0.
     */
    public AdExtra() {
    }

    public boolean isPending() {
        return pending != 0;
    }

    public boolean isLoadedOrShown() {
        // Both 2 and 3 return true, so a caller can't tell loaded from shown through this method
        // and must compare state itself for that.
        return state == 2
                || state == 3;
    }

    public int getCountDownTime() {
        // Returns 0 until setCountDownTime runs.
        return countDownTime;
    }

    public boolean isIdle() {
        return state == 0;
    }


    public boolean isScreenAdShowed() {
        return screenAdShowed;
    }

    public boolean isScreenInsertAd() {
        return screenInsertAd;
    }

    public boolean isLoading() {
        return state == 1;
    }

    public boolean shouldShowCountDown() {
        return shouldShowCountDown;
    }

    public void setCountDownTime(int countDownTime) {
        this.countDownTime = countDownTime;
    }

    public void setDifCp(boolean difCp) {
        // The boolean is kept as 1 or 0 in the int field difCp, so code reading the field directly
        // compares it with 1.
        this.difCp = difCp ? 1 : 0;
    }

    public void setEcpmPoolIdx(int ecpmPoolIdx) {
        this.ecpmPoolIdx = ecpmPoolIdx;
    }

    public void setFull(boolean full) {
        // As with difCp, true becomes 1 and false 0 in the public int isFull.
        isFull = full ? 1 : 0;
    }

    public void setPoolIdx(int poolIdx) {
        this.poolIdx = poolIdx;
    }

    public void setScreenAdShowed(boolean screenAdShowed) {
        this.screenAdShowed = screenAdShowed;
    }

    public void setScreenInsertAd(boolean screenInsertAd) {
        this.screenInsertAd = screenInsertAd;
    }

    public void setShouldShowCountDown(boolean shouldShowCountDown) {
        this.shouldShowCountDown = shouldShowCountDown;
    }
    /**
     * Declared below the methods that use it, which is legal for instance fields in Java. It
     * starts false, so shouldShowCountDown returns false until setShouldShowCountDown(true) runs.
     */
    private boolean shouldShowCountDown;
    public int useState;
    public int viewType;
    public int viewId;
    public int showCount;
    public int maxAd;
    public boolean isVisible;
    public int slotIndex;

    public int float_select_position;
    public boolean exposed;
    public boolean clicked;
    public int extra_ecpm;

    /**
     * Starts at the largest int, so until a real cap is assigned it sits at or above any int
     * price.
     */
    public int maxPrice = Integer.MAX_VALUE;
    public int meddlePriority = 0;
    public boolean isLayout = false;
    public boolean isDone = false;
    public String extraJson = "";
    public String hash = "";
    public String extraInfo = "";
    public float scaleX = 0.0F;
    public float scaleY = 0.0F;
    public boolean reported = false;
    public boolean clickReported = false;
    public boolean closeReported = false;
    public long timestamp = 0L;
    public int clickCount = 0;
    public int exposeCount = 0;

    // Per-ad flags and values that the loaders, pools, views and reports set and read.
    public int siteId;
    public int actualSite;
    public int useSiteId;
    public int nextSiteId;
    public int poolSiteId;
    public int adType;
    public int dspAdType;
    public int slotType;
    public int category;
    public int level;
    public int poolKey;
    public int poolLevel;
    public int poolFlag;
    public int policyId;
    public int style;
    public int cfgStyle;
    public int format;
    public int bidMode;
    public int bidPrice;
    public int price;
    public int quotePrice;
    public int settledEcpm;
    public int adjustedEcpm;
    public int mixBaseEcpm;
    /** The full-screen attribute of a take-box ad that its view reports (2: may take the full screen). */
    public int fullAttr;
    /** The percent of the winning price that the ad's bid report applied (BidReportBean.priceFactor). */
    public int priceFactor;
    public int maxEcpm;
    public int secondEcpm;
    public int offerEcpm;
    public int nextEcpm;
    public int nextPrice;
    public int nextAdPrice;
    public int nextMaxPrice;
    public int ecpmHit;
    public int materialType;
    public int insertIndex;
    public int index0;
    public int countY;
    public int sequence;
    public int status;
    public int showMode;
    public int rewardMode;
    public int rewardValue;
    public int freeType;
    public int freeMinutes;
    public int readSeconds;
    public int refreshTime;
    public int refreshSeconds;
    public int bannerInterval;
    public int time;
    public int appVersion;
    public int yytsBookId;
    public int bookId;
    public int clickFlag;
    public int clickMode;
    public int clickType;
    public int clickPageType;
    public int clickStatus;
    public int fullClick;
    public int fullClickTimes;
    public int touchLevel;
    public int touchType;
    public int innerType;
    public int cpcFlag;
    public int cpcIndex;
    public int deepLinkState;
    public int countdownFlag;
    public int popupRank;
    public int popupSource;
    public int delayMs;
    public int realIndex;
    public int realAtIndex;
    public float xPosition;
    public float yPosition;
    public long clickTime;
    public String source;
    public String ssp;
    public String cps;
    public String keywords;
    public String matchedKeyword;
    public String materialId;
    public String cpMaterialId;
    public String titleId;
    public String md5Full;
    public String md5Name;
    public String md5Provider;
    public String multiAdId;
    public String yytsExtra;
    public String clickData;
    public boolean anchor;
    public boolean autoFull;
    public boolean bidFailed;
    /** 5 marks an ad that the full-screen insert cache takes (PoolManager.fitAd). */
    public int sourceType;
    /** The lowest ecpm the pool held when the ad was chosen. */
    public int poolMinEcpm;
    public boolean fillFromPool;
    public boolean renewed;
    public boolean closeRequested;
    public boolean slotEnabled;
    public boolean specialFlag;
    public boolean showFlag;
    public boolean expose;
    public boolean exposeFlag;
    public boolean forceExpose;
    public boolean forceShow;
    public boolean fromExitPop;
    public boolean exitPopShown;
    public boolean inPopup;
    public boolean popupDone;
    public boolean popupShown;
    public boolean hasShakeText;
    public boolean shake;
    public boolean shakeable;
    public boolean shakeBound;
    public boolean shakeDisabled;
    public boolean shakeHandled;
    public boolean shakeSuppressed;
    public boolean styleCategory;
    public boolean isEasyPlayWidget;
    public boolean isEnterAppAd;
    public boolean isPopAd;
    public boolean isRewardVideo;
    public boolean isSdkReady;
    public boolean manualClose;
    public boolean needCleanViews;
    public boolean renderFailed;
    public boolean trackActivity;
    public boolean tFlag;
    public boolean uFlag;
    public boolean useRealEcpm;
    public boolean wakeUpFlag;
    public boolean accurateMatch;
    public boolean win;
    public boolean compelCease;
    public boolean optimizeRequest;
    public boolean countdownActive;
    /**
     * Created with each AdExtra, so coverConfig.isCoverEnabled() can be called without a null
     * check. The cover stays off until coverEnabled is set to true.
     */
    public CoverConfig coverConfig = new CoverConfig();

    /** Whether a remove-ad cover is laid over the ad. */
    public static class CoverConfig {
        public boolean coverEnabled;

        public boolean isCoverEnabled() {
            return coverEnabled;
        }
    }

    /** A countdown ad: the reader's chapter hover ad (site 75), which InsertAdManager marks compelCease. */
    public boolean isCountdownAd() {
        // Reads the same flag that setCompelCease writes, so clearing compelCease also ends the
        // countdown-ad status.
        return compelCease;
    }

    /** The hover ad's stay, hoverConfig.timer in ms (InsertAdManager's delayMs). */
    public long getCountdownMillis() {
        // delayMs is an int widened to long here; it reads 0 until setDelayMs runs.
        return delayMs;
    }

    /**
     * There is no getter for this flag; readers use the public countdownActive field directly.
     */
    public void setCountdownActive(boolean active) {
        countdownActive = active;
    }

    /** A popup ad: one shown in the ad popup, or the reader's chapter pop ad (site 80, optimizeRequest). */
    public boolean isPopupAd() {
        // Either flag alone is enough, so an ad with optimizeRequest set counts as a popup ad even
        // when inPopup is false.
        return inPopup || optimizeRequest;
    }

    public void setPopupShown(boolean shown) {
        popupShown = shown;
    }

    public boolean hasReward() {
        // Only a positive rewardValue counts; 0, which is also the default, and negative values
        // mean no reward.
        return rewardValue > 0;
    }

    public void setCompelCease(boolean compelCease) {
        this.compelCease = compelCease;
    }

    public void setDelayMs(int delayMs) {
        this.delayMs = delayMs;
    }

    public void setOptimizeRequest(boolean optimizeRequest) {
        this.optimizeRequest = optimizeRequest;
    }

    public void setRealIndex(int realIndex) {
        this.realIndex = realIndex;
    }

    public void setRealAtIndex(int realAtIndex) {
        this.realAtIndex = realAtIndex;
    }

    public void setWin(boolean win) {
        this.win = win;
    }
}
