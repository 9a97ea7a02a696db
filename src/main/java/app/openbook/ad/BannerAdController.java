/*
 * Drives the bottom banner of the reading page. initBanner has to run before the other methods
 * that use adManager or the views, since it finds the views and creates the PageBannerHandle that
 * loads and refreshes ads. Most public methods then delegate straight to that handle. The handle
 * reports back through a ContainerAdListener and an AnimationListener, and the controller turns
 * those reports into view changes and BannerAdCallback calls. The banner area switches between the
 * ad container, with its close and commerce images, and a bottom slogan image, while adVisible
 * records whether an ad was attached and not closed by the user.
 */
package app.openbook.ad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evveza.ad.R;
import com.evveza.ad.reader.view.AdBannerLayout;
import com.evveza.ad.reader.view.cover.AdRemoveCoverView;
import com.evveza.ad.reader.view.page.YYReadPageBannerContainer;
import com.evveza.common.YYHandler;
import com.evveza.common.YYLog;
import com.evveza.common.YYScreenUtil;
import com.evveza.common.YYUtils;

import java.util.List;

import app.cache.ReadAdGate;
import app.ad.core.AppContext;
import app.reader.bean.ChapterReadState;
import ad.chapterend.config.AdConfig;
import ad.chapterend.config.PageBannerHandle;
import ad.config.cache.AdConfigCache;
import ad.view.container.ContainerAdListener;
import app.ad.core.AdController;

public class BannerAdController {
    public boolean adVisible = false;  //控制广告的显示或者隐藏
    public Activity activity;
    public PageBannerHandle adManager;
    public ImageView bottomTip;
    public YYReadPageBannerContainer bannerContainer;
    public ImageView closeButton;
    public ImageView commerceImage;
    public ViewGroup bottomView;
    public BannerAdCallback callback;
    public boolean ready;
    public View bannerView;
    public int skinTheme;
    public int bgColor;
    public TextView freeTip;
    /**
     * Set when an exposed ad carries the commerce style and cleared 5000 ms later by hideCommerce;
     * showAdContainer reads it to decide whether the commerce image comes back.
     */
    public boolean commerceShown = false;
    public String label;
    public AdRemoveCoverView.RemoveAdListener removeListener;
    public int pendingState;
    public float minHeight = YYUtils.dp2px(54.0F); // 默认点击热区高度
    public int screenHeight;//屏幕高度
    public int screenWidth;//屏幕宽度

    /**
     * Screen size is read once here; the fallback rectangle in getClickArea is built from it.
     */
    public BannerAdController(Activity activity) {
        this.activity = activity;
        screenWidth = YYScreenUtil.getWidth(activity);
        screenHeight = YYScreenUtil.getHeight(activity);
    }

    /**
     * Wired to the close button in initBanner; does nothing until setRemoveListener has supplied a
     * listener, otherwise passes 5 and the handle's current config to showRemovePopWindow.
     */
    private void onCloseClicked(View view) {
        if (removeListener != null) {
            removeListener.showRemovePopWindow(5, adManager.getCurrentAdConfig(), null);
        }
    }

    /**
     * Switches the banner area to the slogan image after reapplying the stored skin, hiding the ad
     * container, the close button and the commerce image.
     */
    public void showBottomTip(){
        applySkin(skinTheme, bgColor);
        bannerContainer.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
        bottomTip.setVisibility(View.VISIBLE);
        commerceImage.setVisibility(View.GONE);
    }

    /**
     * Takes the banner's cover off the page: a full-screen click banner's click area goes back to
     * the banner itself (PageBannerHandle.closeAdView); the banner stays shown.
     */
    public void dismissCover() {
        adManager.closeAdView(false);
    }

    /**
     * Does nothing until AppContext reports the app ready; otherwise hands the activity to the
     * handle.
     */
    public void requestChapterAd() {
        if(!AppContext.isAppReady()){
            return;
        }
        adManager.attachActivity(activity);
    }

    /**
     * Readies the banner as the reader shows its first page: requested now when site 5's config is
     * at hand; otherwise the config is fetched and the banner requested once it arrives, if the
     * reader is still open.
     */
    public void preload() {
        if (AdConfigCache.getInstance().isCached(adManager.siteId)) {
            requestChapterAd();
            return;
        }
        // siteId is passed as both arguments and the callback's result is not read; the
        // isFinishing check stops a late reply from requesting an ad for a closing reader.
        AdConfigCache.getInstance().fetchAdForOrigin(adManager.siteId, adManager.siteId, splashSwitch -> {
            if (!activity.isFinishing()) {
                requestChapterAd();
            }
        });
    }

    /**
     * A page turned: the banner stays and refreshes on its own timer; what waits for the reader's
     * return is done now (the free minutes of a clicked full-screen banner, a reload marked
     * pending).
     */
    public void onPageChanged() {
        loadAd();
    }

    /**
     * Asks the handle whether the page about to show can carry the banner, given whether it is an
     * ad page and its top padding.
     */
    public boolean canShowAd(boolean isAdPage, int paddingTop) {
        return adManager.switchingPage(isAdPage, paddingTop);
    }

    public void updateReadTime(boolean reset, int readTime) {
        adManager.refreshConfig(reset, readTime);
    }

    public boolean isLoaded() {
        return adManager.canShowAd();
    }

    /**
     * Skin 6 or 5 gets the _b slogan mipmap and any other skin the _n one; returns this for
     * chaining and does nothing before initBanner has found bottomTip.
     */
    public BannerAdController setSkinImage(int skin) {
        if(bottomTip==null){
            return this;
        }
        int bannerSlogonDrawable = R.mipmap.yyad_banner_slogon_n;
        if (skin == 6 || skin == 5) {
            bannerSlogonDrawable = R.mipmap.yyad_banner_slogon_b;
        }
        bottomTip.setImageResource(bannerSlogonDrawable);
        return this;
    }


    /**
     * Acts only when the layout is GONE, resetting its horizontal offset to 0 before making it
     * visible; a null layout is ignored.
     */
    public void showBanner() {
        if(bannerLayout==null){
            return;
        }
        if (bannerLayout.getVisibility() == View.GONE) {
            bannerLayout.setMoveX(0);
            bannerLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Reapplies the skin on every call, but changes views only when showAd is true and the
     * container is not yet visible, so passing false just refreshes colors.
     */
    public void showAdContainer(boolean showAd) {
        applySkin(skinTheme, bgColor);
        if (showAd && bannerContainer.getVisibility() != View.VISIBLE) {
            bannerContainer.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            bottomTip.setVisibility(View.GONE);
            // The commerce image returns only while its 5000 ms window from onAdExposed is still
            // open.
            if(commerceShown){
                commerceImage.setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean isReady() {
        return adManager.isAdViewActive();
    }

    /**
     * Returns false rather than failing when initBanner has not yet created the handle, or the
     * handle has no manager.
     */
    public boolean isChapterAdAllowed(boolean isVipChapter, int chapterNo, ChapterReadState chapterAdsCfg) {
        if (adManager != null && adManager.manager != null) {
            if (adManager.manager.isChapterAdAllowed(isVipChapter, chapterNo, chapterAdsCfg)) {
                return true;
            }
        }
        return false;
    }

    public AdBannerLayout getBannerLayout() {
        return bannerLayout;
    }

    public int getAdStatus() {
        return adManager.getBannerWeight();
    }

    /**
     * An all-zero rectangle from the handle is replaced by the full screen width over the bottom
     * minHeight pixels; e.g. on a 1080 x 2340 screen where 54 dp is 162 px, this gives (0, 2178,
     * 1080, 2340).
     */
    public RectF getClickArea() {
        RectF rf = adManager.getBannerRect();
        //获取当前广告平台的点击热区，如果错误，直接给正常的热区
        if(rf.left==0 && rf.top==0 && rf.right==0 && rf.bottom==0){
            rf = new RectF(0,screenHeight-minHeight,screenWidth,screenHeight);
        }
        return rf;
    }

    /**
     * Returns the area to the slogan state and calls scheduleRefresh with 0, true and userAction;
     * only a user close clears adVisible, so onPageShown will not bring the container back, while
     * a close from the animation listener keeps it.
     */
    public void closeBanner(boolean userAction) {
        freeTip.setVisibility(View.GONE);
        showBottomTip();
        if (userAction){
            //用户主动关闭广告
            adVisible = false;
        }
        adManager.scheduleRefresh(0, true, userAction);
    }

    /**
     * Root view found in initBanner; null before that, which showBanner and hideBanner check for.
     */
    public AdBannerLayout bannerLayout;

    /**
     * view must contain every id looked up below, because most later methods use these fields
     * without null checks; each call builds a new PageBannerHandle from the callback's book and
     * chapter ids, replacing any earlier one.
     */
    public void initBanner(ViewGroup view, View bannerView, BannerAdCallback callback) {
        this.callback = callback;
        bannerLayout = view.findViewById(R.id.banner_root_container);
        bottomView = view.findViewById(R.id.banner_bottom_view);
        bannerContainer = view.findViewById(R.id.ad_container_banner);
        bottomTip = view.findViewById(R.id.banner_bottom_tip);
        freeTip = view.findViewById(R.id.banner_free_tip);
        closeButton = view.findViewById(R.id.iv_close);
        commerceImage = view.findViewById(R.id.banner_image_commerce);
        this.bannerView = bannerView;
        // Taps inside the container go straight to the reader.
        bannerContainer.setListener(callback::onAdTap);
        closeButton.setOnClickListener(this::onCloseClicked);
        PageBannerHandle handle = new PageBannerHandle(callback.bookId(), callback.chapterId());
        bannerLayout.setBannerHandle(handle);
        adManager = handle;
        adManager.setReaderListener(callback);
        adManager.setAnimationListener(new PageBannerHandle.AnimationListener() {
            @Override
            public void onAnimationStart() {
                // An animation start closes the banner as a non-user close, so adVisible is kept,
                // and then tells the reader.
                closeBanner(false);
                callback.onAdClosed();
            }

            @Override
            public void onAnimationEnd() {
                freeTip.setVisibility(View.GONE);
            }

            @Override
            public void onShake(int count, int minutes) {
                // Up to four shakes shows the fixed privilege text; from the fifth shake the text
                // names the minutes, e.g. count 5 and minutes 10 give 点击免10分钟广告.
                freeTip.setText(count <= 4 ? "点击领特权" : "点击免" + minutes + "分钟广告");
                Animation anim = AnimationUtils.loadAnimation(activity, R.anim.yyad_pop_grow_from_bottom);
                freeTip.startAnimation(anim);
                freeTip.setVisibility(View.VISIBLE);
            }
        });
        adManager.setListener(new ContainerAdListener() {
            @Override
            public ViewGroup getContainer() {
                // The handle asks for the view to load into, which marks the ad as shown; the
                // container is revealed and the reader told only when the handle is not on its ad
                // page, otherwise onPageShown restores it later.
                adVisible = true;
                if(!adManager.adPageVisible){
                    showAdContainer(true);
                    if (BannerAdController.this.callback != null) {
                        BannerAdController.this.callback.onAdAvailable();
                    }
                }
                return bannerContainer;
            }
            @Override
            public void onAdReady(AdController adc) {
                // With the handle's freeTimeReady flag set, a ready ad hides the whole banner
                // layout and reports onAdFinished.
                if (adManager.freeTimeReady) {
                    hideBanner();
                    callback.onAdFinished();
                }
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onAdLoaded() {
                // A loaded ad is reported to the reader as onAdSkipped.
                callback.onAdSkipped();
            }

            @Override
            public void onAdExposed() {
                // The commerce image is hidden first and shown again only when getAdLoaded is
                // true; hideCommerce is then posted on the shared weak handler to hide it after
                // 5000 ms.
                if(commerceImage==null){
                    return;
                }
                commerceImage.setVisibility(View.GONE);
                boolean isLoaded = adManager.getAdLoaded();
                YYLog.logE("commerce_ad","onAdExposed，是否包含电商样式："+isLoaded);
                if(isLoaded){
                    commerceShown = true;
                    commerceImage.setVisibility(View.VISIBLE);
                    YYHandler.getInstance().weakHandler.postDelayed(() -> hideCommerce(), 5000);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Only error code 20005 reaches the reader; every other error is dropped here.
                if (errorCode == 20005) {
                    callback.onAdError();
                }
            }

            private void hideCommerce(){
                commerceShown = false;
                if(commerceImage!=null){
                    commerceImage.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Same readiness guard as requestChapterAd, but calls tryResumeAd instead of attachActivity.
     */
    public void loadAd() {
        if(!AppContext.isAppReady()){
            return;
        }
        adManager.tryResumeAd(activity);
    }

    /**
     * Theme and color are stored first so showBottomTip and showAdContainer can reapply them. The
     * color goes on both the bottom view and the banner view. Themes 6 and 3 get their own
     * free-tip text color and background, themes 6 and 5 their own commerce image, and the theme
     * is finally passed to the handle.
     */
    public void applySkin(int themeId, int backgroundColor) {
        skinTheme = themeId;
        bgColor = backgroundColor;
        bottomView.setBackground(new ColorDrawable(bgColor));
        bannerView.setBackground(new ColorDrawable(bgColor));
        if(freeTip!=null ) {
            if (skinTheme == 6) {
                freeTip.setTextColor(Color.parseColor("#735D5E"));
                freeTip.setBackgroundResource(R.mipmap.yyad_icon_read_free_light_night2);
            } else if ( skinTheme == 3) {
                freeTip.setTextColor(Color.parseColor("#E7BCBD"));
                freeTip.setBackgroundResource(R.mipmap.yyad_icon_read_free_light_night);
            } else {
                freeTip.setTextColor(Color.parseColor("#ffffff"));
                freeTip.setBackgroundResource(R.mipmap.yyad_icon_read_free_light);
            }
        }
        if(commerceImage!=null){
            if(skinTheme == 6){
                commerceImage.setImageResource(R.mipmap.yyad_banner_commerce_pop_night);
            }else if(skinTheme == 5){
                commerceImage.setImageResource(R.mipmap.yyad_banner_commerce_pop_brown);
            }else{
                commerceImage.setImageResource(R.mipmap.yyad_banner_commerce_pop);
            }
        }
        adManager.setSkinTheme(skinTheme);
    }

    public void setRemoveListener(AdRemoveCoverView.RemoveAdListener removeAdListener) {
        this.removeListener = removeAdListener;
    }

    public boolean isShown() {
        return adVisible;
    }

    public boolean isBannerVisible() {
        if (bannerLayout.getVisibility() == View.VISIBLE) {
            return true;
        }
        return false;
    }

    /**
     * Mirror of showBanner: only a visible layout is set to GONE, and a null layout is ignored.
     */
    public void hideBanner() {
        if(bannerLayout==null){
            return;
        }
        if (bannerLayout.getVisibility() == View.VISIBLE) {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Forwarded only once a handle exists, so results arriving before initBanner are dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if(adManager!=null){
            adManager.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * Falls back to the slogan view before releasing the handle.
     */
    public void onStop() {
        showBottomTip();
        adManager.release();
    }

    public void release() {

    }

    public int getAdCount() {
        return adManager.getCurrentLayout();
    }

    @NonNull
    public List<AdConfig> getAdItems() {
        return adManager.getRecords();
    }

    public String getAdTitle() {
        return adManager.getAdInfo();
    }

    /**
     * Scrolling pauses the handle the same way pauseAd and onPause do.
     */
    public void onPageScrolled() {
        adManager.onPause();
    }

    public void pauseAd() {
        adManager.onPause();
    }

    public void resumeAd() {
        adManager.onResume();
    }

    /** The reader is left: the refresh timer stops where it is. */
    public void onPause() {
        adManager.onPause();
    }

    /** The reader is back: the refresh timer goes on with what was left of it. */
    public void onResume() {
        adManager.onResume();
    }
    /**
     * onReaderShow runs in every case; with a refresh rule nothing else changes, otherwise the
     * handle moves to its ad page and showAdContainer(false) only reapplies the skin.
     */
    public void onPageHidden() {
        adManager.onReaderShow();
        if (adManager.hasRefreshRule()){
            return;
        }
        adManager.showAdPage();
        showAdContainer(false);
    }

    public void onPageShown() {
        // The pair of onPageHidden's onReaderShow: reloads the banner if one was marked pending.
        adManager.tryResumeAd(activity);
        if (adManager.hasRefreshRule()){
            return;
        }
        // Without a refresh rule, closes the handle's ad page and restores the container only if
        // an ad was shown and not closed by the user.
        adManager.onAdPageClose();
        if (adVisible) {
            showAdContainer(true);
        }
    }

    /**
     * onAdFinished is sent when any one of these holds: the handle's manager disallows the
     * chapter, notShowAd is set, or ReadAdGate returns true for this book and chapter. Unlike
     * isChapterAdAllowed, this needs adManager and its manager to be set.
     */
    public void onChapterChanged(boolean isVipChapter, int chapterNo, ChapterReadState chapterAdsCfg, boolean notShowAd, int bookId) {
        if (!adManager.manager.isChapterAdAllowed(isVipChapter, chapterNo, chapterAdsCfg) || notShowAd
                || ReadAdGate.getInstance().isChapterAllowed(bookId,chapterNo)) {
            if(callback!=null){
                callback.onAdFinished();
            }
        }
    }

    /**
     * The container's full-screen mode is set back to 0 first, then the handle is reset if one
     * exists; bannerContainer itself must already be found.
     */
    public void resetFullScreen() {
        bannerContainer.setFullScreen(0);
        if(adManager!=null){
            adManager.resetBanner();
        }
    }

}
