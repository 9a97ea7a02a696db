// Stand-in for the Tanx ad monitor library: the result of handing a report over
package com.tanx.exposer.achieve;

public enum AdMonitorCommitResult {
    COMMITED
}
