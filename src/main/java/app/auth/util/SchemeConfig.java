package app.auth.util;

/**
 * The scheme and host ("scheme://host") of the links the auth pages call the app back with.
 */
public final class SchemeConfig {

    public static final String DEFAULT = "evvezaoauth://callback";
    private static volatile String schemeHost = DEFAULT;

    private SchemeConfig() {
    }

    public static String getSchemeHost() {
        return schemeHost;
    }

    public static void setSchemeHost(String value) {
        schemeHost = value == null || value.isEmpty() ? DEFAULT : value;
    }
}
