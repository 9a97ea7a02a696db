/*
 * Builds a signed ad request URL. buildAdUrl removes any platId tail from the base URL and appends
 * common app parameters. It then signs them, with device and user parameters and the sorted post
 * parameters from buildSortedParams, through signAndEncode. The user parameters and their sign are
 * encrypted and URL-encoded into one _p value, while encodeQueryValues encodes each visible query
 * value. All methods are static and keep no state.
 */
package ad.request3;

import android.content.Context;
import android.net.Uri;

import com.evveza.adreader.util.RequestSigner;
import com.evveza.common.YYUtils;
import com.evveza.common.util.EncryptUtil;
import com.evveza.common.util.YYAppUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 广告请求 URL 构建器。
 *
 * <p>负责根据原始 URL、渠道信息、签名参数等，构建最终广告请求 URL。</p>
 */
public class AdUrlBuilder {

    /**
     * 对签名字符串做 RequestSigner.sign + URL encode 处理。
     */
    private static String signAndEncode(Context context, String fullUrl, String postStr) {
        // The signed text is the path joined directly to the still-encoded query with no '?'
        // between them, e.g. path /ad and query a=1&b=2 give /ada=1&b=2; the post string, if
        // non-empty, follows after an '&'.
        String path = Uri.parse(fullUrl).getPath();
        String query = Uri.parse(fullUrl).getEncodedQuery();
        String toSign = path + query;
        if (!"".equals(postStr)) {
            toSign += "&" + postStr;
        }
        String signed = RequestSigner.sign(context, toSign);
        try {
            signed = URLEncoder.encode(signed, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return signed;
    }

    /**
     * 根据传入参数构建最终广告请求 URL。
     */
    public static String buildAdUrl(Context context, String needUrl,
            String channelId, String srcChannelId, String uid, String deviceId,
            String sex, String tmpToken, String tmpToken2, String utId,
            Map<String, String> postParams, int adStyle,
            String oaid, String insTs, String udid) {

        try {
            // A null needUrl throws here and reaches the outer catch, which then returns null.
            needUrl = needUrl.trim();
            if (!needUrl.contains("?")) {
                needUrl += "?";
            }
            int platIndexOf = needUrl.indexOf("platId=");
            if (platIndexOf > 0) {
                needUrl = needUrl.substring(0, platIndexOf - 1);
                if (!needUrl.contains("?")) {
                    needUrl += "?";
                }
            }

            // generate common param
            int appVerCode = YYAppUtil.getAppVersionCode(context);
            String appVerName = YYAppUtil.getAppVersionName(context);
            String packageName = context.getPackageName();
            String timestamp = YYUtils.getTimeStamp();
            String _s = EncryptUtil.encryptMD5ToString(deviceId + uid);
            // generate uth
            String source = tmpToken + "&" + timestamp;
            String uth = RequestSigner.hashToken(context, source);

            // 排序后的 post 参数，参与签名
            String postStr = buildSortedParams(postParams);
            // st is 3 when buildSortedParams yields nothing and 4 otherwise, and it is itself part
            // of the signed text.
            int st = 3;
            if (!"".equals(postStr)) {
                st = 4;
            }

            String commUrl = YYUtils.format(
                    "&platId=2&appId=%s&channelId=%s&appVersion=%s&srcChannelId=%s&time=%s&_s=%s&mode=%d&verCode=%d&insTs=%s",
                    packageName, channelId, appVerName, srcChannelId, timestamp, _s, adStyle, appVerCode, insTs);

            needUrl += commUrl;
            // commUrl starts with '&', so a URL that ended in '?' would read ?&platId=2; this
            // turns it into ?platId=2.
            needUrl = needUrl.replace("?&", "?");

            // 签名计算
            String paramUrl = YYUtils.format(
                    "utId=%s&deviceId=%s&userId=%s&sex=%s&tmpToken=%s&st=%d&uth=%s&oaid=%s&udid=%s",
                    utId, deviceId, uid, sex, tmpToken2, st, uth, oaid, udid);
            // The signature covers the common query and paramUrl as one query string, computed
            // before encodeQueryValues re-encodes the visible values.
            String signUrl = paramUrl + "&sign=" + AdUrlBuilder.signAndEncode(context, needUrl + "&" + paramUrl, postStr);
            // paramUrl and its sign are encrypted together and then URL-encoded, so they travel as
            // the single _p value rather than as readable parameters.
            signUrl = RequestSigner.encryptParams(context, signUrl);
            try {
                signUrl = URLEncoder.encode(signUrl, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String encodedUrl = encodeQueryValues(needUrl);
            encodedUrl += "&_p=" + signUrl;
            return encodedUrl;

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception; returns needUrl as far as it had been built, without
        // _p.
        return needUrl;
    }

    /**
     * Joins non-null, non-empty entries as key=value in ascending key order; e.g. {b=2, a=1, c=}
     * gives a=1&b=2. A null or empty map, or one with only empty values, gives an empty string.
     */
    private static String buildSortedParams(Map<String, String> postParams) {
        if (null != postParams && postParams.size() > 0) {
            List<String> list = new ArrayList<String>(postParams.keySet());
            Collections.sort(list);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                String key = list.get(i);
                String value = postParams.get(key);
                if (value != null) {
                    if (!"".equals(value)) {
                        sb.append(key).append("=").append(value).append("&");
                    }
                }
            }
            if (sb.length() > 0) {
                return sb.substring(0, sb.length() - 1);
            }
        }
        return "";
    }

    /**
     * 规避URL查询参数包含特殊字符
     *
     * @param rawUrl 原URL
     * @return 对参数值做过URL编码的URL
     */
    private static String encodeQueryValues(String rawUrl) {
        // Everything after the first '?' is rebuilt pair by pair; the part up to and including '?'
        // is kept unchanged.
        String query = rawUrl.substring(rawUrl.indexOf("?") + 1);
        String urlWithoutQuery = rawUrl.substring(0, rawUrl.indexOf("?") + 1);
        String[] kvs = query.split("&");
        StringBuilder queryBuilder = new StringBuilder(urlWithoutQuery);
        for (String kv : kvs) {
            String key;
            String value;
            // Splitting at the first '=' only keeps a value that itself contains '=' whole, so it
            // is encoded rather than cut.
            String[] kvPair = kv.split("=", 2);
            if (kvPair.length != 2) { // 参数值为空或无法按 '=' 拆成两段，只保留参数名
                key = kvPair[0];
                queryBuilder.append("&");
                queryBuilder.append(key);
                queryBuilder.append("=");
            } else {
                key = kvPair[0];
                value = kvPair[1];
                try {
                    queryBuilder.append("&");
                    queryBuilder.append(key);
                    queryBuilder.append("=");
                    queryBuilder.append(URLEncoder.encode(value, "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        // Each pair was written with a leading '&', so the first one follows '?&'; this collapses
        // it to '?'.
        return queryBuilder.toString().replace("?&", "?");
    }
}
