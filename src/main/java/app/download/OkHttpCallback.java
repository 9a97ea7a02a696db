/*
 * Bridges an OkHttp asynchronous call to a ResultCall. On a failure, FailureRunnable is posted to
 * the dispatcher's handler 10 ms later. A response is handled directly on OkHttp's callback
 * thread: a successful body is read as text, logged and passed to onSuccess, and then
 * SuccessAfterRunnable is posted to fire onAfter. A non-2xx response goes straight to onError
 * along with the HTTP code.
 */
package app.download;

import com.alimm.tanx.core.net.okhttp.callback.ResultCall;
import com.alimm.tanx.core.net.okhttp.tanxc_for;
import com.alimm.tanx.core.ut.UtErrorCode;
import com.alimm.tanx.core.utils.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class OkHttpCallback implements Callback 
{
    
    public final ResultCall callback;
    
    public final CallbackDispatcher dispatcher;
    
    public OkHttpCallback(CallbackDispatcher dispatcher, tanxc_for callback)
    {
        super();
        
        this.dispatcher = dispatcher;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Call call, IOException exception)
    {
        if (this.callback != null)
        {
            // Nothing is scheduled without a callback, so such failures are dropped.
            this.dispatcher.handler.postDelayed(new FailureRunnable(this, exception, call), 10L);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException
    {
        int responseCode = response.code();
        LogUtils.i("OkHttp ", "请求code ==> " + responseCode);
        
        // True only for codes 200 to 299; a 304 or 404 takes the error branch.
        if (response.isSuccessful())
        {
            String responseBody;
            // A missing body becomes an empty string; body().string() consumes the stream, so its
            // result is kept here.
            if ((response.body() == null) || ((responseBody = response.body().string()) == null))
            {
                responseBody = "";
            }
            
            // log响应内容
            LogUtils.i("OkHttp ", responseBody);
            
            // 结果回调
            if (this.callback != null)
            {
                this.callback.onSuccess(responseBody);
            }
            
            // log请求结束标识
            LogUtils.i("OkHttp ", "----------------------------- 请求结束 -----------------------------");
            
            this.dispatcher.handler.postDelayed(new SuccessAfterRunnable(this), 10L);
        }
        else
        {
            String errorMsg = response.toString();
            
            if (null != this.callback)
            {
                // This path posts no onAfter, unlike the success path.
                this.callback.onError(responseCode, UtErrorCode.NETWORK_HTTP_CODE_EXCEPTION.getMsg() + "   errorMsg: " + errorMsg);                
            }
        }
    }

}
