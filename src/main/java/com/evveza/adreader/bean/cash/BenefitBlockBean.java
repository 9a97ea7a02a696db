package com.evveza.adreader.bean.cash;

import java.util.List;

/**
 * A block of benefit acts.
 */
public class BenefitBlockBean implements java.io.Serializable {
    public int id;
    public String title;
    public List<BenefitActBean> actList;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<BenefitActBean> getActList() {
        return actList;
    }
}
