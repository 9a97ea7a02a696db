// Stand-in for the Bytedance conversion/analytics/crash SDKs: the basic data of an analytics event
package com.bytedance.applog.event;

public class EventBasicData {
    private final String eventName;
    private final long time;

    public EventBasicData(String eventName, long time) {
        this.eventName = eventName;
        this.time = time;
    }

}
