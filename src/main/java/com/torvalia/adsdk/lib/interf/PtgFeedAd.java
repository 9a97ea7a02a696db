package com.torvalia.adsdk.lib.interf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.torvalia.adsdk.lib.model.PtgFilterWord;
import com.torvalia.adsdk.lib.model.PtgImage;
import com.torvalia.adsdk.lib.security.AdFilterAdapter;

import java.util.List;
import java.util.Map;

/**
 * A feed ad: its material, and the views of the host app that report its show and clicks.
 */
public interface PtgFeedAd extends PtgNativeAd {

    void destroy();

    Bitmap getAdLogo();

    View getAdView();

    AdFilterAdapter getAdFilterAdapter();

    String getAdId();

    int getAppCommentNum();

    int getAppScore();

    int getAppSize();

    String getButtonText();

    String getConsumer();

    PtgDownloadStatusController getDownloadStatusController();

    String getDescription();

    List<PtgFilterWord> getFilterWords();

    PtgImage getIcon();

    List<PtgImage> getImageList();

    int getImageMode();

    int getInteractionType();

    Map<String, Object> getMediaExtraInfo();

    String getSource();

    String getTitle();

    PtgImage getVideoCoverImage();

    double getVideoDuration();

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, PtgNativeAd.AdInteractionListener listener);

    void setActivityForDownloadApp(Activity activity);

    void setAdFilterAdapter(AdFilterAdapter adFilterAdapter);

    void setDownloadListener(PtgAppDownloadListener downloadListener);

    void setVideoAdListener(VideoAdListener listener);

    /**
     * Listener of a feed ad's video; feed ads of the API carry no video player, so it hears
     * nothing.
     */
    interface VideoAdListener {
    }
}
