package app.reader.main.common.event;

/**
 * The statistics sign-in of this launch was reported.
 */
public class BiLoginSuccessEvent {
}
