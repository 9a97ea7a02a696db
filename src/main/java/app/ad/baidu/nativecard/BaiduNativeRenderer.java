/*
 * Lists the optional widgets a Baidu native ad can render. BaiduNativeCouponAd treats a null
 * return from any of them as "not available" and falls back to the next one.
 */
package app.ad.baidu.nativecard;

import android.view.View;

import com.baidu.mobads.sdk.api.NativeResponse;

import app.ad.core.base.NativeAd2;

public interface BaiduNativeRenderer extends NativeAd2 {
    View renderShakeView(int width, int height, NativeResponse.AdShakeViewListener shakeViewListener);

    View renderECommerceView(NativeResponse.AdShakeViewListener shakeViewListener);

    View renderCouponFloatView(NativeResponse.AdShakeViewListener shakeViewListener);

    View renderFlipPageView();
}
