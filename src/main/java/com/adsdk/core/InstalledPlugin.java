package com.adsdk.core;

/**
 * A plugin file on the device: its name, version, path, the SHA-256 it must have, its main class
 * and the message to report when it cannot be applied.
 */
public class InstalledPlugin {

    public String name;
    public long version;
    public String path;
    public String sha256;
    public String mainClass;
    public String message;
}
