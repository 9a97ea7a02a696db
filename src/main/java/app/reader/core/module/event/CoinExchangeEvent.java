package app.reader.core.module.event;

/**
 * A coin exchange made on a web page: type of exchange and state (1 done, 2 failed, 3 close the dialog).
 */
public class CoinExchangeEvent {
    private final int type;
    private final int state;

    public CoinExchangeEvent(int type, int state) {
        this.type = type;
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }
}
