/*
 * Runnable posted by OkHttpCallback after a successful response. When run, it calls onAfter on its
 * owner's ResultCall and skips the call if that is null.
 */
package app.download;

import com.alimm.tanx.core.net.okhttp.callback.ResultCall;

public final class SuccessAfterRunnable implements Runnable 
{
    
    public final OkHttpCallback owner;
    
    public SuccessAfterRunnable(OkHttpCallback owner)
    {
        super();
        
        this.owner = owner;
    }

    @Override
    public final void run()
    {
        ResultCall callback = this.owner.callback;
        if (callback != null)
        {
            callback.onAfter();
        }
    }
}
