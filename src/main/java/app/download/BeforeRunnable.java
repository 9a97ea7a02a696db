/*
 * Adapts a ResultCall's onBefore hook into a Runnable, so it can be handed to anything that
 * schedules Runnables.
 */
package app.download;

import com.alimm.tanx.core.net.okhttp.callback.ResultCall;
import com.alimm.tanx.core.net.okhttp.tanxc_do;

public final class BeforeRunnable implements Runnable 
{
    
    public final ResultCall callback;
    
    public BeforeRunnable(tanxc_do callback)
    {
        super();
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        this.callback.onBefore();
    }

}
