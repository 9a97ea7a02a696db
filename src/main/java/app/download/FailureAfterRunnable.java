/*
 * Runnable that calls onAfter on the ResultCall held by its CallbackHolder2 owner. It reads that
 * field when run and does nothing if it is null.
 */
package app.download;

import com.alimm.tanx.core.net.okhttp.callback.ResultCall;

public final class FailureAfterRunnable implements Runnable 
{
    
    public final CallbackHolder2 owner;
    
    public FailureAfterRunnable(CallbackHolder2 owner)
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
