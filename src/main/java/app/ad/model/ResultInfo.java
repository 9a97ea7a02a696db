/*
 * A mutable result that pairs a success flag with an extra string and a message; all three come
 * from the constructor and each one has a setter.
 */
package app.ad.model;

public class ResultInfo {
    private boolean success;
    private String extra;
    private String message;

    /**
     * The isSuccess argument is stored as the success field.
     */
    public ResultInfo(boolean isSuccess, String extra, String message) {
        this.success = isSuccess;
        this.extra = extra;
        this.message = message;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
