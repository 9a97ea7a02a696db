package app.reader.main.common.event;

/**
 * Shows (with the exchange type) or closes the coin exchange dialog.
 */
public class ShowCoinExcDlgEvent {
    private final boolean show;
    private final int data;

    public ShowCoinExcDlgEvent(boolean show, int data) {
        this.show = show;
        this.data = data;
    }

    public boolean isShow() {
        return show;
    }

    public int getData() {
        return data;
    }
}
