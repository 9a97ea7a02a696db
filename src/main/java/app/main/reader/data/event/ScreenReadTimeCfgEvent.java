package app.main.reader.data.event;

/**
 * The screen-ad read-time config changed: the reading screen pulls it again.
 */
public class ScreenReadTimeCfgEvent {
}
