// Stand-in for the Tanx (Alimama) ad SDK: answers an init
package com.alimm.tanx.core;

public interface TanxInitListener {
    void error(int code, String msg);

    void succ();
}
