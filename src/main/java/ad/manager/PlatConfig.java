package ad.manager;

/**
 * 在使用SDK时，需要告诉SDK的一些配置信息。
 */
public class PlatConfig {

    /**
     * 接入的平台id。
     */
    private int platId = 0;
    /**
     * True：打印sdk内部日志
     */
    private boolean debug;

    /**
     * Returns 0 until setConfig has been called.
     */
    public int getPlatId() {
        return platId;
    }

    /**
     * Both values are set together, so a caller cannot change the platform id without also
     * restating the debug flag.
     */
    public void setConfig(int platId, boolean isDebug) {
        this.platId = platId;
        this.debug = isDebug;
    }

    public boolean isDebug() {
        return this.debug;
    }

    /**
     * The callers read the debug flag under these names: logs, action logs and debug colouring
     * are on when the SDK runs in debug.
     */
    public boolean isDebugMode() {
        return debug;
    }

    public boolean isDebugLog() {
        return debug;
    }

    public boolean isDebugEnabled() {
        return debug;
    }

    public boolean isLogEnabled() {
        return debug;
    }

    public boolean isLogOn() {
        return debug;
    }

    public boolean isActLogEnabled() {
        return debug;
    }

    public boolean isEnabled() {
        return debug;
    }

    public boolean isSwitchOn() {
        return debug;
    }

    public boolean isFullScreenEnabled() {
        return debug;
    }

    public boolean shouldResetBackground() {
        return debug;
    }

    private boolean sdkInitialized;

    /**
     * An ad SDK has been asked to start; providers tell it right after requesting their init.
     */
    public void onSdkInitialized() {
        sdkInitialized = true;
    }

    /**
     * Re-applies the platform id and debug flag that setConfig was last given.
     */
    public void refresh() {
        setConfig(platId, debug);
    }

    /**
     * An app that names its platform id (setConfig) runs the new mode.
     */
    public boolean isNewMode() {
        return platId != 0;
    }
}
