package com.evveza.adreader.bean.cash;

import java.util.List;

/**
 * The withdraw config of the purse.
 */
public class PurseWithDrawBean {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public int minAmount;
        public List<Integer> amountList;
        public String rule;

        public int getMinAmount() {
            return minAmount;
        }

        public List<Integer> getAmountList() {
            return amountList;
        }

        public String getRule() {
            return rule;
        }
    }
}
