// Stand-in for the Tanx (Alimama) ad SDK: what an upload body reports
package com.alimm.tanx.core.net.okhttp.request;

public interface MyRequestBody$Listener {
    void onRequestProgress(long bytesWritten, long contentLength);
}
