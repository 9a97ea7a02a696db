/*
 * Copies a RequestConfig's url and maxRetries at construction, so later changes to that config
 * don't reach it.
 */
package app.request;

public final class RequestSnapshot 
{
  
    public final String url;
  
    public final int maxRetries;
    
    public RequestSnapshot(RequestConfig config)
    {
        super();
        
        this.url = config.url;
        this.maxRetries = config.maxRetries;
    }
}
