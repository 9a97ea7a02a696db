/*
 * Result callback: onSuccess, or onError with one of the RESULT_ codes.
 */
package analytics.core.callback;

public interface ResponseCallback {

    int RESULT_OK = 0;
    int RESULT_RETRY = 1;
    int RESULT_FAILED = 2;
    int RESULT_CANCELLED = 3;
    int RESULT_TIMEOUT = 4;

    void onSuccess();

    void onError(int failedState);

}
