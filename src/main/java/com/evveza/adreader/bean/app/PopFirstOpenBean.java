package com.evveza.adreader.bean.app;

/**
 * The first-open popups of the benefit act: the popup and the login popup.
 */
public class PopFirstOpenBean {
    public PopFirstOpenItemBean pop;
    public PopFirstOpenItemBean login;

    public PopFirstOpenItemBean getPop() {
        return pop;
    }

    public PopFirstOpenItemBean getLogin() {
        return login;
    }
}
