/*
 * A mutable pair of a VIP flag and an event id string.
 */
package app.ad.model;

public class VipEventInfo {
    private boolean vip;
    private String eventId;

    /**
     * The buyVip argument becomes the vip flag that isVip returns.
     */
    public VipEventInfo(boolean buyVip, String eventId) {
        this.vip = buyVip;
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setVip(boolean buyVip) {
        this.vip = buyVip;
    }

    public boolean isVip() {
        return vip;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }
}
