package ads.sdk.api.nativead;

import android.content.Context;

import com.evveza.thirdparty.api.media.ApiMediaView;
import com.evveza.thirdparty.api.model.ApiAppInfo;

import java.util.List;

import ads.sdk.api.media.option.VideoOption;
import app.ad2.NativeAdApi;

/**
 * An API ad as the reward page (ApiRewardActivity) reads it; of(...) presents the app's parsed API
 * ad (NativeAdApi) under these names. The render views' ApiNativeAd (com.miui.zeus.landingpage.sdk)
 * extends it.
 */
public interface ApiNativeAd {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getLogoUrl();

    /** The partner's logo drawable, 0 when none. */
    int getLogoResId();

    List<String> getImageUrls();

    /** 2: video; else image. */
    int getMaterialType();

    /** 13: app download; else a web page. */
    int getBehavior();

    String getButtonText();

    String getScore();

    ApiAppInfo getAppInfo();

    /** The video view of a video ad, null for other material. */
    ApiMediaView createMediaView(Context context, VideoOption option);

    static ApiNativeAd of(NativeAdApi ad) {
        return new Adapter(ad);
    }

    /** Presents a parsed API ad (NativeAdApi) under these names. */
    class Adapter implements ApiNativeAd {
        protected final NativeAdApi ad;

        public Adapter(NativeAdApi ad) {
            this.ad = ad;
        }

        @Override
        public String getTitle() {
            return ad.getTitle();
        }

        @Override
        public String getDesc() {
            return ad.getDesc();
        }

        @Override
        public String getIconUrl() {
            return ad.getIconUrl();
        }

        @Override
        public String getLogoUrl() {
            return ad.getLogoUrl();
        }

        @Override
        public int getLogoResId() {
            return ad.getLogoResId();
        }

        @Override
        public List<String> getImageUrls() {
            return ad.getImageUrls();
        }

        @Override
        public int getMaterialType() {
            return ad.getMaterialType();
        }

        @Override
        public int getBehavior() {
            return ad.getBehavior();
        }

        @Override
        public String getButtonText() {
            return ad.getAdText();
        }

        @Override
        public String getScore() {
            return ad.getScore();
        }

        @Override
        public ApiAppInfo getAppInfo() {
            return ad.getAppInfo();
        }

        @Override
        public ApiMediaView createMediaView(Context context, VideoOption option) {
            return ad.createVideoView(context, option.toVideoConfig());
        }
    }
}
