// Stand-in for the Tanx (Alimama) ad SDK: the log switches (writing on, upload as the server says)
package com.alimm.tanx.core.ad.bean;

public class LogSwitchBean {
    public boolean logWriteSwitch = true;
    public Boolean logUploadSwitch;
}
