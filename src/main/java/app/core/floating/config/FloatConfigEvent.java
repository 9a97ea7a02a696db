package app.core.floating.config;

/**
 * The reading screen's floating-entry config changed: configType names the entry, configValue
 * holds its new setting.
 */
public class FloatConfigEvent {
    public int configType;
    public String configValue;

    public FloatConfigEvent(int configType, String configValue) {
        this.configType = configType;
        this.configValue = configValue;
    }
}
