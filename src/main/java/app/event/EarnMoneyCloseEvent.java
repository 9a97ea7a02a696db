package app.event;

/**
 * The earn-money features were closed by the server's config.
 */
public class EarnMoneyCloseEvent {
}
