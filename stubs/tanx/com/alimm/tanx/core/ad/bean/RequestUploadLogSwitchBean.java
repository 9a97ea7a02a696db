// Stand-in for the Tanx (Alimama) ad SDK: the log-switch request body
package com.alimm.tanx.core.ad.bean;

public class RequestUploadLogSwitchBean {
    public long timestamp = System.currentTimeMillis();
}
