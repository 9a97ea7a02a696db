package module.reader.app.common.event;

/**
 * The current page is a screen (interstitial) ad page and its ad is to be refreshed.
 */
public class ScreenRefreshEvent {
}
