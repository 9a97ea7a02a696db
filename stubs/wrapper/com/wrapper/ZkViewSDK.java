// Stand-in for the ZkView splash SDK (com.wrapper): the keys, parameter names and listener type of the SDK's splash
package com.wrapper;

public final class ZkViewSDK {
    private ZkViewSDK() {
    }

    /** Keys of the extras a splash is made with. */
    public enum KEY {
        KEY_SKIP_TIME
    }

    /** Names of the data a splash preload is given. */
    public static final class Params {
        public static final String SHOW_TIME = "show_time";

        private Params() {
        }
    }

    /** What a splash reports. */
    public interface AdListener {
    }
}
