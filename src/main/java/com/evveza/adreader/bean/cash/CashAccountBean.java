package com.evveza.adreader.bean.cash;

/**
 * The user's cash account.
 */
public class CashAccountBean {
    public CashAccount data;

    public CashAccount getData() {
        return data;
    }

    public void setData(CashAccount data) {
        this.data = data;
    }

    public static class CashAccount {
        public int cash;
        public int coins;

        public int getCash() {
            return cash;
        }

        public void setCash(int cash) {
            this.cash = cash;
        }

        public int getCoins() {
            return coins;
        }

        public void setCoins(int coins) {
            this.coins = coins;
        }
    }
}
