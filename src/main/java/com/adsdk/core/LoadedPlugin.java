package com.adsdk.core;

import android.content.res.Resources;

import dalvik.system.DexClassLoader;

/**
 * A plugin that has been applied: its class loader, its resources and the file it came from.
 */
public class LoadedPlugin {

    public final DexClassLoader loader;
    public final Resources resources;
    public final InstalledPlugin installed;

    public LoadedPlugin(DexClassLoader loader, Resources resources, InstalledPlugin installed) {
        this.loader = loader;
        this.resources = resources;
        this.installed = installed;
    }
}
