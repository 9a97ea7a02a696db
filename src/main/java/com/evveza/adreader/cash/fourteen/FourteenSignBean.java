package com.evveza.adreader.cash.fourteen;

import com.evveza.adreader.bean.cash.BenefitStyleBean;
import java.util.List;

/**
 * The fourteen (or thirty) day sign-in: the days, today's index and the dialog's texts.
 */
public class FourteenSignBean implements java.io.Serializable {
    public BenefitStyleBean styleBean;
    public String pos;
    public int currentIndex;
    public List<SignDay> signInList;
    public String bt1;
    public String bt2;
    public String bt3;
    public String bt4;
    public String rewardKey;
    public String desc;
    public boolean isAuto;

    public BenefitStyleBean getStyleBean() {
        return styleBean;
    }

    public void setStyleBean(BenefitStyleBean styleBean) {
        this.styleBean = styleBean;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public List<SignDay> getSignInList() {
        return signInList;
    }

    public void setSignInList(List<SignDay> signInList) {
        this.signInList = signInList;
    }

    public String getBt1() {
        return bt1;
    }

    public void setBt1(String bt1) {
        this.bt1 = bt1;
    }

    public String getBt2() {
        return bt2;
    }

    public void setBt2(String bt2) {
        this.bt2 = bt2;
    }

    public String getBt3() {
        return bt3;
    }

    public void setBt3(String bt3) {
        this.bt3 = bt3;
    }

    public String getBt4() {
        return bt4;
    }

    public void setBt4(String bt4) {
        this.bt4 = bt4;
    }

    public String getRewardKey() {
        return rewardKey;
    }

    public void setRewardKey(String rewardKey) {
        this.rewardKey = rewardKey;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public static class SignDay implements java.io.Serializable {
        public int id;
        public String key;
        public int status;
        public int canWithdrawal;
        public int num;
        public int unit;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getCanWithdrawal() {
            return canWithdrawal;
        }

        public void setCanWithdrawal(int canWithdrawal) {
            this.canWithdrawal = canWithdrawal;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getUnit() {
            return unit;
        }

        public void setUnit(int unit) {
            this.unit = unit;
        }

        /** The cash one can withdraw on the day, in yuan (canWithdrawal is in cents). */
        public String getCanWithdrawalYuan() {
        return toYuan(canWithdrawal);
        }

        /** The day's red packet in yuan (num is in cents). */
        public String getYuan() {
        return toYuan(num);
        }

        static String toYuan(int cents) {
        return new java.math.BigDecimal(cents).movePointLeft(2).stripTrailingZeros().toPlainString();
        }
    }
}
