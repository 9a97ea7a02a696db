/*
 * Forwards each onResult call unchanged to a wrapped ResponseListener. A null delegate makes it a
 * no-op, so callers need no null checks of their own.
 */
package app.request;

import app.monitor.request.BaseRequestCallback;

public final class DelegatingListener implements ResponseListener 
{
    public final ResponseListener delegate;
    
    public DelegatingListener(ResponseListener delegate)
    {
        super();
        
        this.delegate = delegate;
    }

    @Override
    public final void onResult(RequestSnapshot requestSnapshot, BaseRequestCallback baseRequestCallback)
    {
        if (this.delegate != null)
        {
            this.delegate.onResult(requestSnapshot, baseRequestCallback);
        }
    }

}
