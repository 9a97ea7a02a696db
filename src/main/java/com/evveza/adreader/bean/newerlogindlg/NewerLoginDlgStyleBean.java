package com.evveza.adreader.bean.newerlogindlg;

/**
 * The texts of a sign-in dialog (the style extra of the act).
 */
public class NewerLoginDlgStyleBean {
    public String title;
    public String desc;
    public String btn1;
    public String btn2;
    public String btn3;
    public String btn4;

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

    public String getBtn3() {
        return btn3;
    }

    public String getBtn4() {
        return btn4;
    }
}
