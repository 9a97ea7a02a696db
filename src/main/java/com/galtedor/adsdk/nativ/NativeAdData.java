package com.galtedor.adsdk.nativ;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galtedor.adsdk.ext.view.MhGtdLayout;

import java.util.List;

/**
 * One native ad of the Galtedor SDK: its texts, pictures, app details (download ads) and price,
 * plus the rendering hooks the host calls. The network-backed subclass
 * ({@link com.galtedor.adsdk.ext.feed.FeedAdItem}) binds the real views.
 * <p>
 * interact type: 0 open a page, 1 download; native type: 0 image, 1 video.
 */
public class NativeAdData {

    public static final int INTERACT_TYPE_OPEN = 0;
    public static final int INTERACT_TYPE_DOWNLOAD = 1;
    public static final int NATIVE_TYPE_IMAGE = 0;
    public static final int NATIVE_TYPE_VIDEO = 1;

    public String title;
    public String desc;
    public String iconUrl;
    public String imgUrl;
    public String actionDescription;
    public int interactType;
    public int nativeType;
    public int ecpm;

    public int imageWidth;
    public int imageHeight;
    public int video_width;
    public int video_height;

    // app details of download ads
    public String app_name;
    public String publisher;
    public String app_version;
    /** Permission lines separated by '\n' (or a page url). */
    public String permission;
    public String privacy_url;
    public String appinfo_url;
    public String appinfo;
    public long package_size;

    protected NativeAdItemListener itemListener;
    protected ViewGroup rootView;
    protected boolean destroyed;

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getActionDescription() {
        return actionDescription;
    }

    public int getInteractType() {
        return interactType;
    }

    public int getNativeType() {
        return nativeType;
    }

    public int getEcpm() {
        return ecpm;
    }

    /** The container the host puts the ad's views in; one per ad, created on first call. */
    public ViewGroup getAdRootView(Context context) {
        if (rootView == null && context != null) {
            rootView = new MhGtdLayout(context);
        }
        return rootView;
    }

    /** The video view of a video ad; null for image ads. */
    public View getVideoView(Context context) {
        return null;
    }

    public void registerNativeItemListener(NativeAdItemListener listener) {
        this.itemListener = listener;
    }

    public NativeAdItemListener getItemListener() {
        return itemListener;
    }

    /**
     * Binds the shown views: the ad counts as exposed now, and clicks on the click or creative views
     * are reported to the item listener.
     */
    public void onExposed(View container, List<View> creativeViews, List<View> clickViews) {
        View.OnClickListener click = v -> notifyClicked();
        if (clickViews != null) {
            for (View v : clickViews) {
                if (v != null) {
                    v.setOnClickListener(click);
                }
            }
        }
        if (creativeViews != null) {
            for (View v : creativeViews) {
                if (v != null) {
                    v.setOnClickListener(click);
                }
            }
        }
        notifyExposed();
    }

    protected void notifyExposed() {
        if (itemListener != null && !destroyed) {
            itemListener.onADExposed();
        }
    }

    protected void notifyClicked() {
        if (itemListener != null && !destroyed) {
            itemListener.onADClicked();
        }
    }

    /** This ad won the host's auction at the given price. */
    public void sendWinNotification(int price) {
    }

    /** This ad lost the host's auction; reason 1 lower price, 3 other network won, 4 other. */
    public void sendLossNotification(int winPrice, int lossReason) {
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        itemListener = null;
        if (rootView != null) {
            rootView.removeAllViews();
            rootView = null;
        }
    }

    /** Events of one shown native ad. */
    public interface NativeAdItemListener {
        void onADExposed();

        void onADClicked();

        void onADClosed();

        void onProgressUpdate(int progress);

        void onVideoPlayStart();

        void onVideoPlayComplete();

        void onVideoPlayError(int errorCode);

        void onDownloadFinished();

        void onInstalled();

        void onDownloadFailed();

        void onStop();

        void onCancel();
    }
}
