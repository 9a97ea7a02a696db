package com.evveza.adreader.bean;

/**
 * The answer to the registration: the coins converted to cash on registration.
 */
public class RegisterBean {
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public int transAmount;

        public int getTransAmount() {
            return transAmount;
        }
    }
}
