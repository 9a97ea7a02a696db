package com.evveza.adreader.bean.cash;

/**
 * A way to draw a benefit act: style id, the positions that use it ("3,14") and its extra JSON.
 */
public class BenefitStyleBean implements java.io.Serializable {
    public int id;
    public int style;
    public String posSet;
    public String extra;

    public int getId() {
        return id;
    }

    public int getStyle() {
        return style;
    }

    public String getPosSet() {
        return posSet;
    }

    public String getExtra() {
        return extra;
    }
}
