/*
 * Receives a RequestSnapshot together with a BaseRequestCallback.
 */
package app.request;

import app.monitor.request.BaseRequestCallback;

public interface ResponseListener
{
    void onResult(RequestSnapshot result, BaseRequestCallback error);
}
