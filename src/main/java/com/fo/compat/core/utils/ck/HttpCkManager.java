/*
 * Finds the cookies in the process-wide default cookie store that match a URL and either removes
 * them or writes them to the log. The URL is first expanded into URIs: the URL itself plus any
 * parameter value in its query that is itself an http link, such as a redirect target. Both public
 * methods get the store through getDefaultCookieStore and walk those URIs. The store can only be
 * reached when the default CookieHandler is a CookieManager; otherwise both methods return without
 * doing anything.
 */
package com.fo.compat.core.utils.ck;

import android.text.TextUtils;

import com.fo.compat.core.utils.RtbLogUtils;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class HttpCkManager {

    public static final String TAG = "cookie_manager";

    private static List<URI> buildURIList(String url){
        List<URI> urisList = new ArrayList<URI>();
        URI uri = urlConvertURI(url,false);
        if(uri!=null){
            urisList.add(uri);
        }
        try {
            // 判断是否包含重定向地址  http
            if(url.startsWith("http")){
                int s = url.indexOf("http");
                int e = url.lastIndexOf("http");
                // A URL that contains "http" only once has no embedded link to look for, so it
                // yields just the single URI.
                if(s!=e){ // 包含多个"http"
                    URL u = new URL(url);
                    String query = u.getQuery();
                    if(!TextUtils.isEmpty(query)){
                        String[] ps = query.split("&");
                        if(ps.length>0){
                            for(String param : ps){
                                if(param.contains("=")){
                                    // Only the first '=' separates name from value, so a value
                                    // that itself holds '=' is kept whole.
                                    String[] pl = param.split("=", 2);
                                    if(pl.length>1){
                                        String pv = pl[1];
                                        if(pv.startsWith("http")){
                                            URI u2 = urlConvertURI(pv,true);
                                            if(u2!=null){
                                                urisList.add(u2);
                                            }
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            RtbLogUtils.d("rtb_action", TAG+" get params http "+e.getMessage());
        }

        return urisList;
    }

    /**
     *  清楚指定uri匹配的cookie
     */
    public static void clearCookiesByUrl(String url){
        if(TextUtils.isEmpty(url)){
            return;
        }
        try {
            CookieStore cs = getDefaultCookieStore();
            if(cs!=null){

                List<URI> uris = buildURIList(url);

                // Each URI is cleared on its own, so cookies for both the landing host and any
                // redirect host embedded in the query are removed.
                for(URI uri : uris){
                    List<HttpCookie> cookies = cs.get(uri);
                    if(cookies!=null && cookies.size()>0){
                        for(HttpCookie cookie : cookies){
                            cs.remove(uri,cookie);
                        }
                    }
                }

            }
        }catch (Exception e){
            RtbLogUtils.d("rtb_action", TAG+" clear cookies "+e.getMessage());
        }

    }

    private static CookieStore getDefaultCookieStore(){
        // getDefault can return null, and the instanceof test then fails, so callers receive null.
        CookieHandler cp = CookieHandler.getDefault();
        CookieStore cs = null;
        if(cp instanceof CookieManager){
            CookieManager cm = (CookieManager)cp;
            cs = cm.getCookieStore();
        }
        return cs;
    }
    public static void printCookiesByUrl(String url, String t){
        if(TextUtils.isEmpty(url)){
            return;
        }

        try {
            CookieStore cs = getDefaultCookieStore();
            // Writes a banner labelled with t, then for each URI the host and cookie count,
            // followed by each cookie's name and value.
            if(cs!=null && cs.getCookies()!=null){

                List<URI> uris = buildURIList(url);

                RtbLogUtils.d(TAG,"----------------------------------------"+t+"----------------------------------------");
                for(URI uri : uris){
                    List<HttpCookie> cookies = cs.get(uri);
                    if(cookies!=null){
                        RtbLogUtils.d(TAG,"*** host: "+uri.getHost()+" cookies size: "+cookies.size());
                        RtbLogUtils.d(TAG,"----------------------------------------");
                        for(HttpCookie cookie : cookies){
                            RtbLogUtils.d(TAG,"*** ck name: "+cookie.getName()+" : "+cookie.getValue());
                            RtbLogUtils.d(TAG,"----------------------------------------");
                        }
                    }else {
                        RtbLogUtils.d(TAG,"*** cookie size: "+cookies);
                    }

                }
            }
        }catch (Exception e){
        }

    }

    /**
     * Returns null only if both the strict parse and the fallback fail. If decoding fails, the raw
     * string is still parsed.
     */
    private static URI urlConvertURI(String url,boolean isDecode){
        URI uri = null;
        if(isDecode){
            try {
                // URLDecoder also turns '+' into a space. A space makes new URI throw, which is
                // what sends such values to the fallback below.
                url = URLDecoder.decode(url,"UTF-8");
            }catch (Exception e){
                RtbLogUtils.d("rtb_action", TAG+" decode err "+e.getMessage());
            }
        }
        try {
            uri = new URI(url);
        }catch (Exception e2){
            RtbLogUtils.d("rtb_action",TAG+" new URI err "+e2.getMessage());
            // URL To URI
            try {
                URL oUrl = new URL(url);
                // The multi-argument constructor quotes characters that the single-string parser
                // rejects. A port of -1 means no port was given. Any fragment is dropped because
                // null is passed for it.
                uri = new URI(oUrl.getProtocol(),oUrl.getUserInfo(),oUrl.getHost(),oUrl.getPort(),oUrl.getPath(),oUrl.getQuery(),null);
            }catch (Exception e3){
                RtbLogUtils.d("rtb_action",TAG+"URL TO URI err "+e3.getMessage());
            }
        }
        return uri;
    }

}
