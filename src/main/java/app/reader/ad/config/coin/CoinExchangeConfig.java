package app.reader.ad.config.coin;

/**
 * The coin-for-VIP exchange offer of the reader's remove-ad cover: whether the popup shows, after
 * how much reading, and the cheapest level's amount and name.
 */
public class CoinExchangeConfig {
    public int readAge;
    public boolean showPopup;
    public int amount;
    public String name;
}
