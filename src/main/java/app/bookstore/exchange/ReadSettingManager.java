package app.bookstore.exchange;

import com.evveza.adreader.bean.app.ReadSettingInfo;
import com.evveza.adreader.bean.read.CoinExcChangeBean;

/**
 * The reader's settings (theme, font size, page mode) as saved, and the reading options the
 * server sends with the reading config: the coin exchange offers and the update-notice state.
 */
public class ReadSettingManager {
    private static final ReadSettingManager INSTANCE = new ReadSettingManager();

    /** 1: update notices of the open book are on. */
    public int pushState = 1;
    /** 1: update notices are offered for books read. */
    public int pushMode = 1;
    /** The trace the last temporary book was opened with. */
    public String isTmpBookTrace = "";
    private ReadSettingInfo readSetting;
    private CoinExcChangeBean coinExchange;
    /** Seconds read since the process started, added tick by tick by the reading screen. */
    private int readTime;
    /** The book open in the reading screen. */
    private int bookId;
    /** The day's reset flag of the read-time tiers (0 after a day change). */
    private int dailyFlag;
    /** Pages turned today, as the read config reports them. */
    private int dailyReadAge;
    /** The text of the seven-day sign ad-free popup, from the read config. */
    private String sevenSignAdFeePopText;
    /** The kind of coin task of the reading screen. */
    private int goldTaskType;
    /** Whether the read ads are switched on for the user. */
    private boolean adSwitch;

    public static ReadSettingManager getInstance() {
        return INSTANCE;
    }

    public synchronized ReadSettingInfo getReadSettingInfo() {
        if (readSetting == null) {
            readSetting = ReadSettingInfo.load();
        }
        return readSetting;
    }

    public ReadSettingInfo getReadSetting() {
        return getReadSettingInfo();
    }

    public ReadSettingInfo getSettingInfo() {
        return getReadSettingInfo();
    }

    public synchronized void setCoinExchange(CoinExcChangeBean coinExchange) {
        this.coinExchange = coinExchange;
    }

    public synchronized CoinExcChangeBean getCoinExchange() {
        return coinExchange;
    }

    public CoinExcChangeBean getCoinExcChangeBean() {
        return getCoinExchange();
    }

    public synchronized boolean hasCoinExchange() {
        return coinExchange != null;
    }

    public synchronized void addReadTime(int seconds) {
        readTime += seconds;
    }

    public synchronized int getReadTime() {
        return readTime;
    }

    public synchronized void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public synchronized void setDailyFlag(int dailyFlag) {
        this.dailyFlag = dailyFlag;
    }

    public synchronized void setDailyReadAge(int dailyReadAge) {
        this.dailyReadAge = dailyReadAge;
    }

    public synchronized void setSevenSignAdFeePopText(String text) {
        this.sevenSignAdFeePopText = text;
    }

    public synchronized int getGoldTaskType() {
        return goldTaskType;
    }

    public synchronized boolean isAdSwitchOn() {
        return adSwitch;
    }
}
