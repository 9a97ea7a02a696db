/*
 * Mutable request settings: a fixed url, a retry limit that defaults to 3, and headers.
 */
package app.request;

import java.util.HashMap;

public final class RequestConfig 
{
  
    public final String url;
  
    public int maxRetries = 3;
    
    public HashMap headers;
    
    public RequestConfig(String url)
    {
        super();
        
        this.url = url;
    }
}
