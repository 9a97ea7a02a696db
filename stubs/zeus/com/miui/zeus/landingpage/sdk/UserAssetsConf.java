// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): the user-assets settings table: coin and cash per user
package com.miui.zeus.landingpage.sdk;

import java.util.Map;

public interface UserAssetsConf {
    void setCoinAndCash(Map<String, CoinAndCash> coinAndCash);

    Map<String, CoinAndCash> getCoinAndCash();
}
