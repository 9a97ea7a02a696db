// Stand-in for the Tanx (Alimama) ad SDK: the answer of a JS bridge handler
package com.alimm.tanx.core.bridge;

public interface Callback {
    void call(boolean success, Object result);
}
