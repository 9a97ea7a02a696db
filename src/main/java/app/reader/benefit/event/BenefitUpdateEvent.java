package app.reader.benefit.event;

/**
 * The user's cash account changed.
 */
public class BenefitUpdateEvent {
}
