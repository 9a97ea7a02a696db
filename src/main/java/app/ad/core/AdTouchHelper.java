/*
 * Static helpers behind the AdController defaults. They run a device check into the ad's extra
 * data, bind touch listeners that report a click when a press ends inside an ad view, and report a
 * pool show at most once per ad. The remaining hooks return fixed values or do nothing. The second
 * group forwards to them under the controller's method names, so each controller-named query has a
 * fixed answer.
 */
package app.ad.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.evveza.common.YYUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.ad.device.DeviceUtils;
import ad.nativeutil.NativeAdUtils;
import ad.report.AdReportHelper;

/**
 * 触摸监听辅助类
 */
public final class AdTouchHelper {

    /**
     * Once uFlag is true the device check is not run again, while a false result lets a later call
     * retry; a null context or disabled touch skips the check.
     */
    public static void initAdExtra(AdController adController, Context context) {
        if (null == context) {
            return;
        }
        if (adController.getAdData().getExtra().uFlag || !adController.isTouchEnabled()) {
            return;
        }
        adController.getAdData().getExtra().uFlag = DeviceUtils.check(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    public static void bindTouchListeners(@NonNull AdController adController, List<View> viewList, int offset) {
        // An offset of 0 binds nothing; a negative offset binds the listeners, but the top-band
        // test below needs a positive offset, so no press is ever excluded.
        if (!adController.canAddTouchViews() || offset == 0) {
            return;
        }
        // The offset is given in dp and becomes the band height in pixels.
        int realOffsetHeight = YYUtils.dp2px(offset);

        // These atomics are mutable holders shared by the lambdas of all the listed views: the
        // size is taken from the first view pressed and reused for every view, and intr carries
        // the result of the down event to the matching up event.
        AtomicInteger width = new AtomicInteger();
        AtomicInteger height = new AtomicInteger();
        AtomicBoolean intr = new AtomicBoolean(false);
        for (View v : viewList) {
            v.setOnTouchListener((view, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (width.get() == 0 || height.get() == 0) {
                        width.set(v.getWidth());
                        height.set(v.getWidth());
                    }
                    //按下点落在顶部偏移区域后，抬起时不再上报
                    RectF rectF = new RectF(0, 0, width.get(), realOffsetHeight);
                    // Reset on every press so that an earlier press in the band does not block
                    // this one.
                    intr.set(false);
                    // Example: an offset of 20 dp at density 2 gives a 40 px band, so a press at
                    // y=30 suppresses the report on release, while a press at y=50 is reported.
                    if (offset > 0 && rectF.contains(event.getX(), event.getY())) {
                        intr.set(true);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The release must also fall inside the view, so a press dragged out of the
                    // view is not reported.
                    if (!intr.get() && NativeAdUtils.isTouchInsideView(v, event)) {
                        if (!adController.getAdData().getAdSlot().forbidEventAnalysis) {
                            AdReportHelper.reportAdClickShow(adController);
                        }
                    }
                }
                // Returning false leaves the event to the view's own click and scroll handling.
                return false;
            });
        }
    }

    public static void onAdClicked(AdController adController, View v) {
        if (v != null) {
            // The view's context goes to the controller before the check, so that the controller
            // can run its context-dependent setup first.
            adController.attachContext(v.getContext());
        }
        if (adController.isTouchEnabledNow()) {
            // tFlag limits the pool show report to one per ad, no matter how many views or clicks
            // call this.
            if (!adController.getAdData().getExtra().tFlag) {
                adController.getAdData().getExtra().tFlag = true;
                AdReportHelper.reportAdPoolShow(adController);
            }
        }
    }

    public static void onAdReset(AdController adController) {

    }

    /**
     * This hook and the ones below ignore the controller and return fixed values or do nothing.
     */
    public static boolean isSkipAd(AdController adController) {
        return false;
    }

    public static boolean isTouchable(AdController adController) {
        return true;
    }

    public static boolean isCloseNeeded(AdController adController) {
        return false;
    }

    public static boolean isReadyToShow(AdController adController) {
        return false;
    }

    public static boolean canRefresh(AdController adController) {
        return true;
    }

    public static boolean isDefaultPass(AdController adController) {
        return true;
    }

    public static void onAdPause(AdController adController) {
    }

    public static void onAdStart(AdController adController) {
    }

    public static void onAdDestroy(AdController adController) {

    }

    public static void onRelease(AdController adController) {
        onAdReset(adController);
    }

    /**
     * Always true because isTouchable returns true, so bindTouchListeners is gated only by its
     * offset.
     */
    public static boolean canAddTouchViews(AdController adController) {
        return isTouchable(adController);
    }

    // The same helpers under the names of the AdController methods that call them.

    public static void attachContext(AdController adController, Context context) {
        initAdExtra(adController, context);
    }

    public static void addTouchViews(AdController adController, List<View> viewList, int offset) {
        bindTouchListeners(adController, viewList, offset);
    }

    public static boolean isTouchEnabled(AdController adController) {
        return isTouchable(adController);
    }

    /**
     * Always false, because isReadyToShow returns false.
     */
    public static boolean isTouchEnabledNow(AdController adController) {
        return isReadyToShow(adController);
    }

    public static void addView(AdController adController, View v) {
        onAdClicked(adController, v);
    }

    public static void notifyAdShow(AdController adController) {
        onAdStart(adController);
    }

    public static void notifyAdPause(AdController adController) {
        onAdPause(adController);
    }

    public static boolean isShowing(AdController adController) {
        return isDefaultPass(adController);
    }

    /**
     * Forwards to onAdDestroy, which does nothing.
     */
    public static void trackExpose(AdController adController) {
        onAdDestroy(adController);
    }

    public static void releaseCache(AdController adController) {
        onRelease(adController);
    }

    /**
     * Always true by way of canRefresh; isWaiting below is always false by way of isSkipAd.
     */
    public static boolean isInterrupted(AdController adController) {
        return canRefresh(adController);
    }

    public static boolean isWaiting(AdController adController) {
        return isSkipAd(adController);
    }
}
