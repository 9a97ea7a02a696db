package com.adsdk.core;

/**
 * Registered with AdReporter by parts of the SDK that follow its reports; the reporter keeps
 * them and tells them nothing yet.
 */
public interface ReportListener {
}
