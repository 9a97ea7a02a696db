// Stand-in for the Tanx (Alimama) ad SDK: answers the remote-config init
package com.alimm.tanx.core.orange;

public interface OrangeInitListener {
    void initFinish(Object config);
}
