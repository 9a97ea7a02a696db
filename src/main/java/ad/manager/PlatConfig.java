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
}
