/*
 * Base for an HTTP response whose JSON body Gson parses into a data object of type B, while each
 * subclass reports success, code, message and its list of T items. Call parse before reading data;
 * until then, and after an empty body, isEmpty returns true.
 */
package ad.response;

import android.text.TextUtils;

import com.evveza.common.util.Util;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

public abstract class ApiResponse2<B extends ResponseData, T> {
    public B data;

    public ApiResponse2() {
    }

    public abstract boolean isSuccess();

    public abstract int getCode();

    public abstract String getMessage();

    public abstract Class<B> getDataClass();

    public abstract List<T> getItemList();

    public B getData() {
        return data;
    }

    public boolean isEmpty() {
        if (this.data == null) {
            return true;
        }
        return false;
    }

    public void parse(ResponseBody responseBody) {
        try {
            String str = responseBody.string();
            if (TextUtils.isEmpty(str)) {
                return;
            }
            // If reading the body throws IOException, data keeps its previous value and the
            // exception is only printed.
            data = Util.Gson.fromJson(str, getDataClass());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
