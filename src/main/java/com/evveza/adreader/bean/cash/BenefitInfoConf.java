package com.evveza.adreader.bean.cash;

import java.util.List;

/**
 * The benefit config of the server: the blocks of benefit acts, and whether the user is blacklisted.
 */
public class BenefitInfoConf {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public int isBlack;
        public List<BenefitBlockBean> blockList;

        public int getIsBlack() {
            return isBlack;
        }

        public List<BenefitBlockBean> getBlockList() {
            return blockList;
        }
    }
}
