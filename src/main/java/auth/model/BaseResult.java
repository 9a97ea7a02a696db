package auth.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The outcome of an auth request: a result code (0 = success) and its message. A subclass
 * registers in errorMessages the text of codes it knows; getResultMsg falls back to it when no
 * message was set.
 */
public class BaseResult {
    public static final int CODE_SUCCESS = 0;

    protected final Map<Integer, String> errorMessages = new HashMap<>();
    private int resultCode = CODE_SUCCESS;
    private String resultMsg;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMsg() {
        if (resultMsg == null || resultMsg.length() == 0) {
            String known = errorMessages.get(resultCode);
            return known == null ? "" : known;
        }
        return resultMsg;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public boolean isSuccess() {
        return resultCode == CODE_SUCCESS;
    }
}
