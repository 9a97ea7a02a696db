package com.evveza.adreader.bean.read;

/**
 * The user's account in the reader: coins and cash (cents).
 */
public class UserAcctBean {
    public int coins;
    public int cash;

    public int getCoins() {
        return coins;
    }

    public int getCash() {
        return cash;
    }
}
