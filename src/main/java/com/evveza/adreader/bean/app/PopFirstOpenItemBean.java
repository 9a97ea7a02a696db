package com.evveza.adreader.bean.app;

/**
 * One first-open popup.
 */
public class PopFirstOpenItemBean {
    public String title;
    public String desc;
    public String image;
    public String btn;
    public String jumpUrl;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImage() {
        return image;
    }

    public String getBtn() {
        return btn;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
