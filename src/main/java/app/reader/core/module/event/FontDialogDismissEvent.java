package app.reader.core.module.event;

/**
 * The font dialog closed: the reading screen hides its menu.
 */
public class FontDialogDismissEvent {
}
