/*
 * Base for splash ad templates. When the ad and its bid info exist, the constructor stores the
 * references and registers a focus listener that pauses and resumes countDown. It then inflates
 * and hides the ViewStub found by getLayoutId, calls the subclass initView, and makes
 * clickMessageContainer swallow taps. With no ad or no bid info, every field keeps its default.
 */
package app.ad.splash5;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.bean.BidInfo;
import com.alimm.tanx.core.utils.CountDownComponent;

import splash.SplashHost;

public abstract class BaseTemplate {

    public SplashHost owner;

    public Context context;
    public ITanxAd ad;
    public BidInfo bidInfo;
    public ViewGroup container;
    public boolean closed = false;

    public ViewStub templateViewStub;
    public View countAndSkipContainer;
    public View clickMessageContainer;
    public CountDownComponent countDown;

    public BaseTemplate(SplashHost owner,
            Context context,
            ViewGroup container,
            ITanxAd ad) {
        if (ad != null && ad.getBidInfo() != null) {
            this.context = context;
            this.container = container;
            this.ad = ad;
            bidInfo = ad.getBidInfo();
            this.owner = owner;
            container.getViewTreeObserver().addOnWindowFocusChangeListener(
                            new WindowFocusListener((SplashTemplate)this));
            ViewStub stub = templateViewStub;
            if (stub == null) {
                templateViewStub = (ViewStub)container.findViewById(getLayoutId());
                templateViewStub.inflate();
                // ViewStub passes setVisibility on to its inflated view, so this hides the
                // inflated layout while it still takes up space.
                templateViewStub.setVisibility(View.INVISIBLE);
            }
            initView();
            clickMessageContainer.setOnClickListener(new NoOpClickListener());
        }
    }

    /**
     * Runs from the base constructor, before subclass field initializers and constructor bodies,
     * and must set clickMessageContainer because the constructor uses it right after.
     */
    public abstract void initView();

    public abstract int getLayoutId();

    public void cancelCountDown() {
        CountDownComponent countDownComponent = countDown;
        if (countDownComponent != null) {
            countDownComponent.stopCountDown();
        }
    }
}
