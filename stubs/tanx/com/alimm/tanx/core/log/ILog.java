// Stand-in for the Tanx (Alimama) ad SDK: the SDK's log writer
package com.alimm.tanx.core.log;

import java.util.List;

public interface ILog {
    void write(LogItemBean item);

    void write(String adSlotId, String eventType, String message);

    void write(List<LogItemBean> items);

    void uploadLog();
}
