// Stand-in for the Qumeng (AiClk) ad SDK: sends an ad request
package com.qumeng.advlib.core;

public interface IMultiAdRequest {
    void invokeADV(AdRequestParam param);
}
