/*
 * Abstract base for an ad page that receives loaded controllers of type T and reports to a
 * listener of type L. It holds the page ids, the activity, a manager and the current NativeView,
 * and forwards pause, resume and destroy to that view. onResume(Context) consults the manager that
 * AdSiteRegistry holds for this site and, when its reload flag is set, calls show or onInit.
 * isAdAllowed reads free-ad settings from PullActFreeAd through ServiceLocator.
 */
package ad.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.ad.core.AdController;
import app.ad.manager.AdLoadHooks;
import app.ad.manager.AdLoadListener;
import app.ad.manager.AdManager;
import app.ad.manager.AdSiteRegistry;
import app.view.nativead.NativeView;
import ad.view.listener.AdListener2;
import app.conf.PullActFreeAd;
import app.base.service.ServiceLocator;

public abstract class AdPageBase<T extends AdController, L extends AdListener2> implements AdLoadListener<T> {

    public int skinTheme;
    public List<NativeView> adViews = new ArrayList<>();
    public List<NativeView> pendingViews = new ArrayList<>();
    public NativeView adView;
    public AdConfig.Builder configBuilder;
    public int siteId;
    public int bookId;
    public int chapterId;
    public L listener;
    public Activity activity;
    public AdManager<? extends AdController> manager;

    /**
     * Compares the current time with the configured end time. A null end time would make
     * Date.before throw NullPointerException.
     */
    private boolean isBeforeEndTime() {
        Date endTime = ServiceLocator.instance.get(PullActFreeAd.class).getEndTime();
        Date date = new Date();
        return date.before(endTime);
    }

    /**
     * Any positive remaining read time counts as quota, and zero or negative means none.
     */
    private boolean hasTimeQuota() {
        long time = ServiceLocator.instance.get(PullActFreeAd.class).getReadTime();
        return time > 0;
    }

    @Override
    public void onResume(Context context) {
        // The registry's manager for siteId may be a different object from the one set through
        // setManager, and the two sites are compared below.
        AdManager<? extends AdController> manager = AdSiteRegistry.getInstance().getLoader(siteId);
        if (manager != null && manager.pendingReload && this.manager != null) {
            // The flag is cleared before acting, so one reload request leads to at most one show
            // or onInit.
            manager.pendingReload = false;
            // When a redirect is needed, only a same-site match shows again. Otherwise only a site
            // change reinitializes, and the other two combinations do nothing.
            if (manager.needRedirect()) {
                if (manager.siteId == this.manager.siteId) {
                    show(context, false, true);
                }
            } else {
                if (manager.siteId != this.manager.siteId) {
                    onInit(context);
                }
            }
        }
    }

    /**
     * freeAdvType 1 covers only site 15, and type 2 covers sites 5, 15 and 3. durationType 1
     * checks the read-time quota and durationType 2 checks the end date. Example: type 2, site 3,
     * duration 2 and an end time tomorrow give true, while any other free type gives false.
     */
    public boolean isAdAllowed() {
        int freeAdvType = ServiceLocator.instance.get(PullActFreeAd.class).getFreeAdvType();
        int durationType = ServiceLocator.instance.get(PullActFreeAd.class).getDurationType();
        // True only for the matching sites while the time quota or the end date still applies
        if (freeAdvType == 1) {
            if (siteId == 15) {
                if (durationType == 1 && hasTimeQuota()) {
                    return true;
                }
                if (durationType == 2 && isBeforeEndTime()) {
                    return true;
                }
            }
        } else if (freeAdvType == 2) {
            if (siteId == 5 || siteId == 15 || siteId == 3) {
                if (durationType == 1 && hasTimeQuota()) {
                    return true;
                }
                if (durationType == 2 && isBeforeEndTime()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Leaves siteId, bookId and chapterId at 0 unless they are set later through the public
     * fields.
     */
    @Deprecated
    public AdPageBase() {

    }

    public AdPageBase(int siteId, int bookId, int chapterId) {
        this.siteId = siteId;
        this.bookId = bookId;
        this.chapterId = chapterId;
    }

    @Override
    public abstract void onAdsLoaded(List<T> adControllers);

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void onStart() {
        AdLoadHooks.onPreload(this);
    }

    @Override
    public void onFinish() {

    }


    /**
     * These lifecycle forwards do nothing until adView has been assigned.
     */
    public void onPause() {
        if (adView == null) {
            return;
        }
        adView.onPause();
    }

    public void onResume() {
        if (adView == null) {
            return;
        }
        adView.onResume();
    }

    /**
     * manager and adView keep their references after this call. Only activity is set to null.
     */
    public void release() {
        if (manager != null) {
            manager.release();
        }
        if (adView != null) {
            adView.onDestroy();
        }
        activity = null;
    }

    /**
     * Ends the page: the same as release.
     */
    public void destroy() {
        release();
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data){

    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void setManager(AdManager<? extends AdController> manager) {
        this.manager = manager;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The theme is stored even without a view, and a view assigned afterwards is not updated by
     * this method.
     */
    public void setSkinTheme(int skinTheme) {
        this.skinTheme = skinTheme;
        if (adView == null) {
            return;
        }
        adView.setOrder(skinTheme);
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
    }
}
