// Stand-in for the HeyTap (OPPO) mobile ad SDK: answers an init
package com.heytap.msp.mobad.api.listener;

public interface IInitListener {
    void onSuccess();

    void onFailed(String msg);
}
