package app.auth.core.net;

import com.baidu.pass.http.ReqPriority;

import java.net.HttpCookie;
import java.util.HashMap;
import java.util.List;

/**
 * One auth request: url, parameters (options), headers, cookies, a body (requestType 1: JSON,
 * else the parameters go as a form) and a priority.
 */
public class HttpRequest {
    public String url;
    public RequestBase options;
    public HashMap<String, String> headers;
    public List<HttpCookie> cookies;
    public String body;
    public int requestType;
    public ReqPriority priority;
}
