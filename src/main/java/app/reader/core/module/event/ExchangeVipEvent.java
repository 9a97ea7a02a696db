package app.reader.core.module.event;

/**
 * VIP was bought or exchanged.
 */
public class ExchangeVipEvent {
    private final boolean success;

    public ExchangeVipEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
