package ad.render.api.response;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import ad.common.ShakeDetector;
import ad.response.AdEventListener;
import app.ad2.AdTouchInfo;
import app.main.ads.sdk.response.adobj.api.BaseAdObject;

/**
 * Base of the ads that the HTTP ad APIs return (native, interstitial, reward, splash): it wraps
 * the parsed API ad (nativeAd), binds the host's views to it, records the touch of a click and
 * hands the click to the ad's own click handling; a shake, when enabled, clicks as well.
 * L is the listener type of the ad kind: it hears the exposure and the clicks; the subclasses tell
 * it the rest. The price and bidding of the API ad are BaseAdObject's.
 */
public abstract class AdRenderResponse<L extends AdEventListener> extends BaseAdObject implements RenderAdInfo {

    /** Touch sources: a view was tapped, the host clicked for the user, the device was shaken. */
    public static final int SOURCE_TOUCH = 0;
    public static final int SOURCE_HOST = 1;
    public static final int SOURCE_SHAKE = 2;

    public L eventListener;
    public View container;

    public int touchSource;
    /** The interaction type of the view that was clicked (1 click, 2 creative, 3 direct download). */
    public int clickType;
    public float downX;
    public float downY;
    public float upX;
    public float upY;
    public long downTime;
    public long upTime;

    public boolean shakeEnabled;
    private final ShakeDetector shakeDetector = new ShakeDetector();

    public void setEventListener(L listener) {
        this.eventListener = listener;
    }

    /** Keeps the ad's container and makes the given views click the ad. */
    public void bindView(View container, List<View> views) {
        this.container = container;
        bindClickViews(views, clickType);
    }

    /** Each view records its touch and, when tapped, clicks the ad with the given interaction type. */
    public void bindClickViews(List<View> views, int interactionType) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setOnTouchListener((v, event) -> {
                recordTouch(event);
                return false;
            });
            view.setOnClickListener(v -> {
                touchSource = SOURCE_TOUCH;
                clickType = interactionType;
                handleAdClick(findActivity(v.getContext()), getBehavior(), interactionType == 3, interactionType == 3);
            });
        }
    }

    private void recordTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            downTime = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = event.getX();
            upY = event.getY();
            upTime = System.currentTimeMillis();
        }
    }

    /** The ad was shown in the view: the API ad reports its impression. */
    @Override
    public void recordImpression(View view) {
        if (nativeAd != null) {
            nativeAd.registerViewForInteraction(view);
            if (eventListener != null) {
                eventListener.onAdExposed();
            }
        }
    }

    /** A click the host makes for the user, at the last touch. */
    public void onAdClick() {
        touchSource = SOURCE_HOST;
        handleAdClick(container == null ? null : findActivity(container.getContext()), getBehavior(), false, false);
    }

    /** Hands the touch and the click to the API ad, which opens, downloads or deep-links. */
    public void handleAdClick(Activity activity, int behavior, boolean btnDownload, boolean downloadOnDirectView) {
        if (nativeAd == null || activity == null) {
            return;
        }
        nativeAd.setTouchListener(touchInfo());
        nativeAd.performClick(activity, behavior, btnDownload, downloadOnDirectView);
        if (eventListener != null) {
            eventListener.onAdClick();
        }
    }

    private AdTouchInfo touchInfo() {
        final int width = container == null ? 0 : container.getWidth();
        final int height = container == null ? 0 : container.getHeight();
        final float dx = downX, dy = downY, ux = upX, uy = upY;
        final long dt = downTime, ut = upTime;
        final int type = clickType;
        return new AdTouchInfo() {
            public int getWidth() { return width; }
            public int getHeight() { return height; }
            public float getUpX() { return ux; }
            public float getUpY() { return uy; }
            public float getRawDownX() { return dx; }
            public float getRawDownY() { return dy; }
            public float getRawUpX() { return ux; }
            public float getRawUpY() { return uy; }
            public float getDownX() { return dx; }
            public float getDownY() { return dy; }
            public float getPressure() { return 1f; }
            public float getSize() { return 1f; }
            public int getOrientation() { return 0; }
            public long getDownTime() { return dt; }
            public long getUpTime() { return ut; }
            public float getTouchWidth() { return 1f; }
            public float getTouchHeight() { return 1f; }
            public int getClickType() { return type; }
        };
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setShakeEnabled(boolean enabled) {
        this.shakeEnabled = enabled;
    }

    /** While shaking is enabled, a shake of the device clicks the ad. */
    public void startSensorListening(Context context) {
        final Activity activity = findActivity(context);
        shakeDetector.start(context, () -> {
            if (shakeEnabled) {
                touchSource = SOURCE_SHAKE;
                handleAdClick(activity, getBehavior(), false, false);
            }
        });
    }

    public void releaseSensor() {
        shakeDetector.stop();
    }

    @Override
    public int getShakeMode() {
        return shakeMode;
    }

    @Override
    public String getAdTitle() {
        return nativeAd == null || nativeAd.getApiSlot() == null ? "" : nativeAd.getApiSlot().placeId;
    }

    @Override
    public int getWinPrice() {
        return (int) (getWindPercent() * 100);
    }

    /** RenderAdInfo's app id (the request id), held here so the reward ads (RewardAd) share it. */
    @Override
    public String getAppId() {
        return RenderAdInfo.super.getAppId();
    }

    @Override
    public int getChannelType() {
        return (int) (getPercent() * 100);
    }

    @Override
    public boolean isBiddingWin() {
        return nativeAd != null && nativeAd.getBridgeSlot() != null;
    }

    /** The API ad's material width (NativeAdApi.getMaterialWidth). */
    @Override
    public int getSlotType() {
        return nativeAd == null ? 0 : nativeAd.getMaterialWidth();
    }

    /** The API ad's material height (NativeAdApi.getMaterialHeight). */
    @Override
    public int getPrice() {
        return nativeAd == null ? 0 : nativeAd.getMaterialHeight();
    }

    /** The source's default icon drawable (NativeAdApi.getIconResId). */
    @Override
    public int getSourceIconRes() {
        return nativeAd == null ? 0 : nativeAd.getIconResId();
    }

    @Override
    public int getSortOrder() {
        return getSourceIconRes();
    }

    /** The source's logo drawable (NativeAdApi.getLogoResId). */
    @Override
    public int getSourceLogoRes() {
        return nativeAd == null ? 0 : nativeAd.getLogoResId();
    }

    @Override
    public int getClickStatus() {
        return touchSource;
    }

    @Override
    public int getMaterialType() {
        return nativeAd == null ? 0 : nativeAd.getMaterialType();
    }

    @Override
    public int getBehavior() {
        return nativeAd == null ? 0 : nativeAd.getBehavior();
    }

    @Override
    public int getBookId() {
        return nativeAd == null ? 0 : nativeAd.getBookId();
    }

    @Override
    public String getExtra() {
        return nativeAd == null ? "" : nativeAd.getExtra();
    }
}
