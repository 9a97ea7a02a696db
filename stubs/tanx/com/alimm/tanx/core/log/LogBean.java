// Stand-in for the Tanx (Alimama) ad SDK: a batch of log entries
package com.alimm.tanx.core.log;

import java.util.ArrayList;
import java.util.List;

public class LogBean {
    public List<LogItemBean> events;

    public LogBean(List<LogItemBean> events) {
        this.events = events == null ? new ArrayList<>() : events;
    }
}
