package com.elravo.sdk.service;

import com.elravo.adn.extend.ShakeParams;

public interface ShakeCallBack {

    void onShake(ShakeParams shakeParams);
}
