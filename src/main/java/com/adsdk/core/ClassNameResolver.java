package com.adsdk.core;

/**
 * The full name of an SDK class that a plugin may replace, from its simple name.
 */
public final class ClassNameResolver {

    private ClassNameResolver() {
    }

    public static String resolve(String simpleName) {
        if ("ReportManager".equals(simpleName)) {
            return "com.torvalia.adsdk.lib.helper.imp.ReportManager";
        }
        if ("WebManager".equals(simpleName)) {
            return "com.torvalia.adsdk.lib.helper.core.WebManager";
        }
        return "com.adsdk.core." + simpleName;
    }
}
