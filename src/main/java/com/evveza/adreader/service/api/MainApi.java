package com.evveza.adreader.service.api;

import com.evveza.adreader.service.api.base.ApiEngine;
import com.evveza.common.http.base.ApiListener;

import java.util.HashMap;

/**
 * The main screen's server calls.
 */
public class MainApi {

    /** The seven-day sign-in config and the user's sign state (SignData). */
    public void getSevenSignConf(ApiListener listener) {
        ApiEngine.postPath("/sign/seven/conf", new HashMap<>(), listener);
    }
}
