package com.evveza.adreader.bean.app;

/**
 * The server's answer to the pull-back activity request.
 */
public class PullActConf {
    public PullActBean data;

    public PullActBean getData() {
        return data;
    }
}
