package app.reader.main.data.event;

/**
 * The continue-reading sign-in configuration arrived (sticky).
 */
public class HistorySignConfEvent {
}
