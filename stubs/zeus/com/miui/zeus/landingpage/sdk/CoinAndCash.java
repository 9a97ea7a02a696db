// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): a user's coin and cash balance
package com.miui.zeus.landingpage.sdk;

public class CoinAndCash {
    public int coin;
    public int cash;
}
