/*
 * Error codes and messages that the fetchers pass to OaidListener.onError. 100 means an
 * unsupported device, 101 to 103 belong to the Huawei path and 104 to 106 to the Honor path; each
 * vendor path has one code for an exception, one for null info and one for an empty id.
 */
package app.oaid;

/**
 * oaid错误码
 */
public interface OaidErrorCodes {
    int UNSUPPORTED_DEVICE_CODE = 100;
    String UNSUPPORTED_DEVICE_MESSAGE = "un support device";

    int HUAWEI_EXCEPTION_CODE = 101;
    String HUAWEI_EXCEPTION_MESSAGE = "huawei catch exp";
    int HUAWEI_NULL_CODE =102;
    String HUAWEI_NULL_MESSAGE = "huawei obj null";
    int HUAWEI_EMPTY_OAID_CODE = 103;
    String HUAWEI_EMPTY_OAID_MESSAGE = "huawei oaid length zero";

    int HONOR_EXCEPTION_CODE = 104;
    String HONOR_EXCEPTION_MESSAGE = "new honor catch exp";
    int HONOR_NULL_CODE = 105;
    String HONOR_NULL_MESSAGE = "new honor obj null";
    int HONOR_EMPTY_OAID_CODE = 106;
    String HONOR_EMPTY_OAID_MESSAGE = "new honor oaid length zero";

}
