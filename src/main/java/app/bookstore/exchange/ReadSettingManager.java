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
}
