package com.evveza.adreader.cash.newSeven;

import com.evveza.adreader.bean.cash.BenefitStyleBean;
import java.util.ArrayList;
import java.util.List;

/**
 * The new user's seven-day sign-in: the days' welfare and the dialog's texts.
 */
public class NewSevenSignBean implements java.io.Serializable {
    public int id;
    public String title;
    public String desc;
    public String btn1;
    public String btn2;
    public String btn3;
    public String btn4;
    public String pos;
    public boolean auto;
    public BenefitStyleBean styleBean;
    public List<SignDay> daysWelfare = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBtn1() {
        return btn1;
    }

    public void setBtn1(String btn1) {
        this.btn1 = btn1;
    }

    public String getBtn2() {
        return btn2;
    }

    public void setBtn2(String btn2) {
        this.btn2 = btn2;
    }

    public String getBtn3() {
        return btn3;
    }

    public void setBtn3(String btn3) {
        this.btn3 = btn3;
    }

    public String getBtn4() {
        return btn4;
    }

    public void setBtn4(String btn4) {
        this.btn4 = btn4;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public BenefitStyleBean getStyleBean() {
        return styleBean;
    }

    public void setStyleBean(BenefitStyleBean styleBean) {
        this.styleBean = styleBean;
    }

    public List<SignDay> getDaysWelfare() {
        return daysWelfare;
    }

    public static class SignDay implements java.io.Serializable {
        public String key;
        public int num;
        public int unit;
        public int status;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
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

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
