package app.reader.common.cash.callback;

/**
 * Told when the sign-in of the cash dialog succeeded.
 */
public interface OnSignCallBack {
    void onSigned();
}
