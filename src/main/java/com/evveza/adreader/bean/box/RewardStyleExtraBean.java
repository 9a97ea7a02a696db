package com.evveza.adreader.bean.box;

/**
 * The reward dialog's styles by reward type.
 */
public class RewardStyleExtraBean {
    public RewardDialogStyle cash;
    public RewardDialogStyle coin;
    public RewardDialogStyle withdraw;

    public RewardDialogStyle getCash() {
        return cash;
    }

    public RewardDialogStyle getCoin() {
        return coin;
    }

    public RewardDialogStyle getWithdraw() {
        return withdraw;
    }

    public static class RewardDialogStyle {
        public String title;
        public String desc;
        public String btn1;
        public String btn2;
        public String img;

        public String getTitle() {
            return title;
        }

        public String getDesc() {
            return desc;
        }

        public String getBtn1() {
            return btn1;
        }

        public String getBtn2() {
            return btn2;
        }

        public String getImg() {
            return img;
        }
    }
}
