/*
 * Outcome of an operation as an int code, where 0 means success, plus an optional message or JSON
 * data depending on the constructor used.
 */
package app.crash.report;

import org.json.JSONObject;

public class ResultInfo {
    private final int code;
    private String message;
    private JSONObject data;

    public ResultInfo(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return this.code == 0;
    }

    /**
     * Takes the message from the throwable, leaving it null when the throwable is null.
     */
    public ResultInfo(int error, Throwable t) {
        this.code = error;
        if (t != null) {
            this.message = t.getMessage();
        }
    }

    public ResultInfo(int error, String msg) {
        this.code = error;
        this.message = msg;
    }

    public ResultInfo(int error, JSONObject data) {
        this.code = error;
        this.data = data;
    }
}
