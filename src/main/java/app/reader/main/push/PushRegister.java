package app.reader.main.push;

/**
 * Makes the device ready to receive pushes: the notification channel exists, unless the user
 * turned push off.
 */
public class PushRegister {
    private static final PushRegister INSTANCE = new PushRegister();

    public static PushRegister getInstance() {
        return INSTANCE;
    }

    public void register() {
        if (PushManager.getInstance().isTurnedOn() || PushManager.getInstance().isAuthorized()) {
            PushNotifier.getInstance().enable();
        }
    }
}
