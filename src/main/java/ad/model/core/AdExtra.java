package ad.model.core;

/**
 * Plain mutable per-ad state with public fields and no synchronization; string fields start as ""
 * rather than null, and maxPrice starts at Integer.MAX_VALUE.
 */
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
    public int groupId;
    public int interval;
    public int retryCount;

    public int poolIdx;
    public int ecpmPoolIdx;

    /**
     * Stored as an int flag: setFull writes 1 for true and 0 for anything else.
     */
    public int isFull;
    /**
     * Stored as an int flag: setDifCp writes 1 for true and 0 for false.
     */
    public int difCp;
    public String title = "";
    public String subTitle = "";
    public String desc = "";
    public String imageUrl = "";
    /**
     * Read by the state checks below: 0 is idle, 1 is loading, and 2 or 3 count as loaded or
     * shown. No other value matches any of them.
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
    public boolean isReused;
    /**
     * Any value other than 0, including a negative one, makes isPending return true.
     */
    public int pending;


    public interface AdExtraState {
        int MODE_NONE = 0;
        int MODE_DEFAULT = 1;
    }

    public AdExtra() {
    }

    public boolean isPending() {
        return pending != 0;
    }

    public boolean isLoadedOrShown() {
        // Both 2 and 3 pass, so this cannot tell a loaded ad from a shown one.
        return state == 2
                || state == 3;
    }

    public int getCountDownTime() {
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
        this.difCp = difCp ? 1 : 0;
    }

    public void setEcpmPoolIdx(int ecpmPoolIdx) {
        this.ecpmPoolIdx = ecpmPoolIdx;
    }

    public void setFull(boolean full) {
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
     * Declared after its accessors; the field order changes nothing, and it defaults to false.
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
    public boolean isExposed;
    public boolean isClicked;
    public int extra_ecpm;

    /**
     * Starts at Integer.MAX_VALUE, so it sets no upper limit until something assigns a real price.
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
    public boolean exposeReported = false;
    public boolean clickReported = false;
    public boolean closeReported = false;
    public long timestamp = 0L;
    public int clickCount = 0;
    public int exposeCount = 0;
}
