package app.event;

/**
 * The continue-reading reward config arrived.
 */
public class ContinueReadAgeEvent {
}
