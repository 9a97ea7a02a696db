// Stand-in for the Tanx ad monitor library: the outcome of one monitor url
package com.tanx.monitor.callback;

import com.tanx.monitor.model.TanxMonitorSingleUrlModel;

public interface ITanxCommitStatus {
    void success(TanxMonitorSingleUrlModel model);

    void fail(TanxMonitorSingleUrlModel model);
}
