// Stand-in for the Tanx (Alimama) ad SDK: one log entry
package com.alimm.tanx.core.log;

public class LogItemBean {
    public String eventType;
    public String adSlotId;
    public String message;
    public long time = System.currentTimeMillis();

    public LogItemBean(String eventType, String adSlotId, String message) {
        this.eventType = eventType;
        this.adSlotId = adSlotId;
        this.message = message;
    }
}
