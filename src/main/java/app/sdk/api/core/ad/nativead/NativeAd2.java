/*
 * Native ad contract: content getters, view binding with a listener, shake-sensor control through
 * bindContext, pauseAd and resumeAd, and creation of a video view from a VideoConfig.
 */
package app.sdk.api.core.ad.nativead;

import android.content.Context;
import android.view.View;

import com.evveza.thirdparty.api.media.ApiMediaView;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.List;

import app.sdk.api.core.ad.AdExtraBlock;
import ad.render.api.response.RenderAdInfo;
import app.media.config.VideoConfig;

public interface NativeAd2 extends RenderAdInfo {
    ApiAppInfo getAppInfo();

    String getDesc();

    String getIconUrl();

    List<String> getImageUrls();

    String getLogoUrl();

    String getTitle();

    /**
     * The three view lists are bound as separate interaction kinds, and BaseNativeAd accepts null
     * for each of them.
     */
    void bindAdViews(View container, View videoView, View ctaView,
                     List<View> clickViews, List<View> creativeViews, List<View> directDownloadView, NativeAdListener2 nativeAdListener);

    void bindContext(Context context);
    AdExtraBlock getAdSource();
    void pauseAd();
    void resumeAd();
    ApiMediaView createVideoView(Context context, VideoConfig videoConfig);

    String getButtonText();
}
