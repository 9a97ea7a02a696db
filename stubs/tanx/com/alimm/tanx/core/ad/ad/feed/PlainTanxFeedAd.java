// Stand-in for the Tanx (Alimama) ad SDK: the plain feed ad made from the slot (an image ad with a placeholder creative)
package com.alimm.tanx.core.ad.ad.feed;

import android.content.Context;
import android.view.View;

import com.alimm.tanx.core.ad.PlainTanxAd;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxAdSlot;

import java.util.List;

public class PlainTanxFeedAd extends PlainTanxAd implements ITanxFeedAd {
    public PlainTanxFeedAd(TanxAdSlot slot) {
        super(slot);
    }

    @Override
    public int getAdType() {
        return 10;
    }

    @Override
    public ITanxFeedVideoPlayer getITanxVideoView(Context context) {
        return null;
    }

    @Override
    public void bindFeedAdView(TanxAdView adView, List<View> clickViews, View closeView, ITanxFeedInteractionListener listener) {
        if (adView == null || listener == null) {
            return;
        }
        View.OnClickListener click = v -> {
            listener.onAdClicked(adView, this);
            listener.onClickCommitSuccess(this);
        };
        adView.setOnClickListener(click);
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(click);
            }
        }
        if (closeView != null) {
            closeView.setOnClickListener(v -> listener.onAdClose());
        }
        Runnable shown = () -> {
            onResourceLoadSuccess();
            listener.onAdShow(this);
            listener.onExposureCommitSuccess(this);
        };
        if (adView.isAttachedToWindow()) {
            adstandin.Main.post(shown);
        } else {
            adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.removeOnAttachStateChangeListener(this);
                    adstandin.Main.post(shown);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }
}
