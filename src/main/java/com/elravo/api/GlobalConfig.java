package com.elravo.api;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of the Noah SDK for every slot (the same keys as the server's slot settings); NoahSdk
 * puts them into the SDK's settings at init.
 */
public class GlobalConfig {

    private final Map<String, String> values = new HashMap<>();

    private GlobalConfig() {
    }

    public Map<String, String> getValues() {
        return values;
    }

    public static class Builder {
        private final GlobalConfig config = new GlobalConfig();

        public GlobalConfig build() {
            return config;
        }
    }
}
