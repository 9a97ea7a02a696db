// Stand-in for the Tanx ad monitor library: the kinds of monitor report
package com.tanx.exposer.achieve;

public enum AdMonitorType {
    CLICK, EXPOSE, INTERACT, INTERACT_DEDUPLICATION
}
