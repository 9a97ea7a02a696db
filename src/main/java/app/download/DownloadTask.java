/*
 * Holds the settings for one file download and starts it on OkHttp's asynchronous queue, resuming
 * from an existing partial file when allowed. The HTTP client and Handler come from
 * tanxc_try.tanxc_do() at construction. DownloadCallback receives the response, and postResult
 * sends outcomes back through the Handler.
 */
package app.download;

import android.os.Handler;

import com.alimm.tanx.core.net.okhttp.callback.OnDownloadListener;
import com.alimm.tanx.core.net.okhttp.tanxc_try;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class DownloadTask 
{
 
    /**
     * Must be set by the caller before start, or build throws a NullPointerException.
     */
    public Request.Builder requestBuilder;
    
    public final OkHttpClient httpClient;
    
    public final Handler mainHandler;
    
    /**
     * Start looks for a partial file to resume only when this is true.
     */
    public boolean resumeSupported;
    
    public String dirPath;
    
    public String fileName;
    
    public String url;
    
    public long downloadedBytes;
    
    public String userAgent;
    
    public DownloadTask()
    {
        super();
        
        this.httpClient = tanxc_try.tanxc_do().tanxc_do;
        this.mainHandler = tanxc_try.tanxc_do().tanxc_for;
    }
 
    public final void start(OnDownloadListener listener)
    {
        Request request;
        
        // 断点续传：已有部分文件时从其末尾继续下载
        if (this.resumeSupported)
        {
            File file = new File(this.dirPath, this.fileName);
            if (file.exists())
            {
                // A 4096-byte partial file gives the header "RANGE: bytes=4096-", which asks the
                // server for everything after the bytes already on disk.
                this.downloadedBytes = file.length();
                this.requestBuilder.header("RANGE", "bytes=" + this.downloadedBytes + "-");
            }
        }

        request = this.requestBuilder.build();
        this.httpClient.newCall(request).enqueue(new DownloadCallback(this, listener));
    }
    
    public final void postResult(int code, long fileSize, OnDownloadListener listener, File file, Exception exception)
    {
        // With a null listener the result is silently dropped.
        if (listener != null)
        {
            this.mainHandler.post(new DownloadResultTask(code, fileSize, listener, file, exception));
        }
    }
}
