package app.reader.benefit.event;

/**
 * The welfare page's data changed and is loaded again.
 */
public class BenefitRefreshEvent {
}
