package app.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class CacheControlInterceptor implements Interceptor {
    public static CacheControlInterceptor instance;
    public int maxAge;

    public static CacheControlInterceptor getInstance() {
        if (instance == null) {
            synchronized (CacheControlInterceptor.class) {
                if (instance == null) {
                    instance = new CacheControlInterceptor();
                }
            }
        }
        return instance;
    }

    @Override // okhttp3.Interceptor
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response proceed = chain.proceed(request.newBuilder().build());
        int i = this.maxAge;
        if (i != 0) {
            // A pending max-age applies to a single response only
            Response build = proceed.newBuilder().header("Cache-Control", "public, max-age=" + i).removeHeader("Pragma").build();
            this.maxAge = 0;
            return build;
        }
        return proceed.newBuilder().header("Cache-Control", "no-cache").removeHeader("Pragma").build();
    }
}
