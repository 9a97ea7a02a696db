// Stand-in for the Tanx (Alimama) ad SDK: the answer to a log upload
package com.alimm.tanx.core.log;

public class LogResultBean {
    public boolean accepted;

    @Override
    public String toString() {
        return "LogResultBean{accepted=" + accepted + "}";
    }
}
