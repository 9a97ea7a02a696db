package app.reader.main.common.event;

/**
 * The welfare page asks for the cash sign-in dialog.
 */
public class BenefitLoginDialogEvent {
}
