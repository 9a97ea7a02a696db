// Stand-in for the Bytedance conversion/analytics/crash SDKs: receives the click id of an ad conversion
package com.bytedance.ads.convert;

public interface IClickIdReceiver {
    void q0(ClickIdFrom from, String data);

    enum ClickIdFrom {
        StickyBroadcast
    }
}
