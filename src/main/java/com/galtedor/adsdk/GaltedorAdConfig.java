package com.galtedor.adsdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the Galtedor ad SDK, handed to {@link GaltedorSDK#init}.
 * <p>
 * The report server is a setting: {@link #setReportUrl(String)} or the system property
 * {@code galtedor.report.server}. Without one, ad events are only logged.
 */
public class GaltedorAdConfig {

    /** System property read when no report url is set on the config. */
    public static final String REPORT_SERVER_PROPERTY = "galtedor.report.server";

    private String appId;
    private String oaid;
    private boolean debug;
    private List<String> appList = new ArrayList<>();
    private String reportUrl;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public List<String> getAppList() {
        return appList;
    }

    /** Installed-app list the host allows the SDK to use for targeting; null becomes empty. */
    public void setAppList(List<String> appList) {
        this.appList = appList == null ? new ArrayList<>() : new ArrayList<>(appList);
    }

    /** The report url set here, else the system property, else null (events are only logged). */
    public String getReportUrl() {
        if (reportUrl != null && !reportUrl.isEmpty()) {
            return reportUrl;
        }
        String prop = System.getProperty(REPORT_SERVER_PROPERTY);
        return prop == null || prop.isEmpty() ? null : prop;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }
}
