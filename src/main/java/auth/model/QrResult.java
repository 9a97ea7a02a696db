/*
 * Result type for a QR login check, holding a public int scan status plus a private string code
 * and message, and registering the expired-code message each time one is constructed.
 */
package auth.model;

public class QrResult extends BaseResult {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_SCANNED = 2;
    public static final int STATUS_CONFIRMED = 3;

    /**
     * The constructor maps this numeric code to MESSAGE_EXPIRED in the inherited errorMessages
     * table.
     */
    public static final int CODE_EXPIRED = -208;
    public static final String MESSAGE_EXPIRED = "二维码过期";

    public int status;
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public QrResult() {
        // Registers the message shown for an expired QR code
        errorMessages.put(CODE_EXPIRED, MESSAGE_EXPIRED);
    }
}
