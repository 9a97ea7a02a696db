package app.reader.main.common.event;

/**
 * The main tabs' configuration changed; the tabs are built again.
 */
public class RefreshMainTabEvent {
}
