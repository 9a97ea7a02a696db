/*
 * Decodes a protobuf TgSsp.Response from the HTTP body and exposes it through the ApiResponse2
 * accessors. parse must run first. Until a response is decoded, getCode gives -2, the message is
 * empty, the item list is null and isEmpty is true. Status 0 marks success and yields a one-ad
 * list.
 */
package app.ad.tg.response;

import java.util.ArrayList;
import java.util.List;

import com.jd.tg.rmp.pubs.TgSsp;

import ad.response.ApiResponse2;
import okhttp3.ResponseBody;

public class TgAdResponse extends ApiResponse2<TgAdData, TgSsp.Response.Ad> {
    public TgSsp.Response.Ad ad;
    public TgSsp.Response response;

    @Override
    public void parse(ResponseBody body) {
        try {
            // body.bytes() reads the whole body at once. A decode failure is printed and leaves
            // both fields as they were.
            response = TgSsp.Response.parseFrom(body.bytes());
            if (response == null) {
                return;
            }
            if (response.getStatus() == 0) {
                ad = response.getAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Class<TgAdData> getDataClass() {
        return TgAdData.class;
    }

    @Override
    public int getCode() {
        if (response == null)
            return -2;
        return response.getStatus();
    }

    @Override
    public String getMessage() {
        if (response == null)
            return "";
        return response.getMsg();
    }

    @Override
    public List<TgSsp.Response.Ad> getItemList() {
        if (response == null || response.getStatus() != 0)
            return null;
        List<TgSsp.Response.Ad> list = new ArrayList<>();
        list.add(ad);
        return list;
    }

    @Override
    public boolean isSuccess() {
        if (response == null)
            return false;
        return response.getStatus() == 0;
    }

    /**
     * A reply with a non-zero status still counts as non-empty; only the lack of any decoded
     * response does.
     */
    @Override
    public boolean isEmpty() {
        return response == null;
    }
}
