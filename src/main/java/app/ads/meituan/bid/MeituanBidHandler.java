/*
 * Decodes a protobuf RtbResponse from an HTTP body and reports it through ApiResponse2, keeping
 * only the first ad of the first bid. Callers should check isEmpty before calling isSuccess or
 * getItemList, because those two read rtbResponse directly.
 */
package app.ads.meituan.bid;

import com.evveza.ad.MeituanRTB;

import java.util.ArrayList;
import java.util.List;

import ad.response.ApiResponse2;
import okhttp3.ResponseBody;

public class MeituanBidHandler extends ApiResponse2<MeituanBidAdapter, MeituanRTB.Ad> {
    public MeituanRTB.RtbResponse rtbResponse;
    public MeituanRTB.Ad ad;


    @Override
    public void parse(ResponseBody responseBody) {
        try {
            // Any read or decode exception is printed and leaves rtbResponse unset, which isEmpty
            // then reports.
            rtbResponse = MeituanRTB.RtbResponse.parseFrom(responseBody.bytes());
            if (rtbResponse.getBidsCount() > 0 && rtbResponse.getBids(0).getAdsCount() > 0) {
                ad = rtbResponse.getBids(0).getAds(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isBlockDevice() {
        if (rtbResponse == null) {
            return false;
        }
        return rtbResponse.getBlockDeviceId();
    }

    @Override
    public boolean isEmpty() {
        return rtbResponse == null;
    }

    @Override
    public boolean isSuccess() {
        // A blocked device counts as a failure even when bids exist.
        return !rtbResponse.getBlockDeviceId() && rtbResponse.getBidsCount() > 0;
    }

    @Override
    public int getCode() {
        // The code is fixed and the message is empty, so status comes only from isSuccess.
        return 0;
    }

    @Override
    public String getMessage() {
        return "";
    }

    @Override
    public Class<MeituanBidAdapter> getDataClass() {
        return MeituanBidAdapter.class;
    }

    @Override
    public List<MeituanRTB.Ad> getItemList() {
        // Returns null, not an empty list, when there is no first ad; otherwise it returns a
        // one-element list.
        if (rtbResponse.getBidsCount() > 0 && rtbResponse.getBids(0).getAdsCount() > 0) {
            List<MeituanRTB.Ad> list = new ArrayList<>();
            list.add(ad);
            return list;
        }
        return null;
    }
}
