/*
 * Fetches the body of a URL as a string with a GET on an AsyncTask background thread, using
 * 15-second connect and read timeouts, and returns null when there is no URL or the request fails.
 */
package app.network;

import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlFetchTask extends AsyncTask<String, Void, String> {
    public static final String TAG = "NetworkRequestAsyncTask";

    public static final String METHOD_GET = "GET";
    /**
     * 连接超时 15s
     */
    public static final int CONNECT_TIMEOUT_MS = 15 * 1000;
    /**
     * 读超时 15s
     */
    public static final int READ_TIMEOUT_MS = 15 * 1000;


    public UrlFetchTask() {

    }

    @Override
    public String doInBackground(String... params) {
        // Only the first parameter is used, and a null or empty URL returns null without opening a
        // connection.
        String url = params[0];
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String rtnResponse = null;
        try {
            HttpURLConnection connection;
            URL realUrl = new URL(url);
            connection = (HttpURLConnection) realUrl.openConnection();
            connection.setRequestMethod(METHOD_GET);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.connect();
            InputStreamReader in = new InputStreamReader(connection.getInputStream());
            BufferedReader bufferedReader = new BufferedReader(in);
            StringBuilder strBuffer = new StringBuilder();
            String line;
            // readLine drops line terminators, so the lines are joined with no separator: a body
            // of "a\nb" comes back as "ab".
            while ((line = bufferedReader.readLine()) != null) {
                strBuffer.append(line);
            }

            bufferedReader.close();
            in.close();
            rtnResponse = strBuffer.toString();

        } catch (IOException e) {
        }
        // Any IOException, a malformed URL included, leaves this null, so callers cannot tell a
        // failed fetch from an empty URL.
        return rtnResponse;
    }
}
