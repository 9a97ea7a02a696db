/*
 * Contract for sending a request and returning the raw response bytes.
 */
package analytics.core.network;

import com.bytedance.applog.network.RangersHttpException;

import java.util.Map;

import org.json.JSONObject;

public interface NetworkRequester {

    byte METHOD_GET = 0;
    byte METHOD_POST = 1;
    /**
     * HEAD and PUT reuse the GET and POST codes, so implementations cannot tell them apart.
     */
    byte METHOD_HEAD = METHOD_GET;
    byte METHOD_PUT = METHOD_POST;

    byte[] request(byte method, String url, JSONObject combined, Map<String, String> headers, byte mode, boolean enabled, int soTimeout) throws RangersHttpException;

}
