// Stand-in for the Tanx (Alimama) ad SDK: raw requests and bidding results
package com.alimm.tanx.core.ad.loader;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.request.TanxError;

import java.util.List;

public interface ITanxRequestLoader {
    /** Reports each ad's bidding result; the listener gets the reported ads back. */
    <T extends ITanxAd> void biddingResult(List<T> ads, OnBiddingListener<T> listener);

    interface OnBiddingListener<T> {
        void onResult(List<T> results);
    }

    interface ITanxRequestListener<T> {
        void onSuccess(List<T> ads);

        void onError(TanxError error);

        void onTimeOut();
    }
}
