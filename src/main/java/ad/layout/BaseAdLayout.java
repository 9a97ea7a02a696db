package ad.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evveza.ad.reader.view.cover.AdRemoveCoverView;

import java.util.ArrayList;
import java.util.List;

import ad.chapterend.config.AdInfo;
import ad.cpc.sort.FullScreenJudge;
import ad.model.core.AdResponseListener;
import ad.model.core.render.AdRenderable;
import ad.view.callback2.NativeAdViewApi;
import app.ad.core.AdController;
import app.ad.core.AdData;
import app.ad.core.base.NativeAd2;
import app.ad.core.model.obj.info.NativeAdInfo;
import app.view.nativead.base.AdViewBase;

/**
 * A layout that shows several native ads side by side, as one native view of the page (the
 * reader's dual banner, 302). The constructor inflates getLayoutId(), runs onEnter (initViews)
 * and onExit, which renders ad i into getChildContainer(i) through the ad's own renderer; when
 * every ad has its view, the layout listener is told. Callback, theme, pause/resume and destroy
 * go to every child; the first ad stands for the layout where one ad is asked for.
 */
public abstract class BaseAdLayout extends AdViewBase implements NativeAdViewApi {

    public List<NativeAd2> ads;
    public List<NativeAdViewApi> children = new ArrayList<>();
    public LayoutListener layoutListener;
    public Context context;

    public BaseAdLayout(Context context, List<NativeAd2> ads, LayoutListener layoutListener) {
        this.context = context;
        this.ads = ads;
        this.layoutListener = layoutListener;
        view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setTargetView(view);
        onEnter();
        onExit();
    }

    @Override
    public void onEnter() {
        initViews();
    }

    @Override
    public void onExit() {
        for (int i = 0; i < ads.size(); i++) {
            final ViewGroup cell = getChildContainer(i);
            ads.get(i).bindListener(context, child -> onChildRendered(cell, child));
        }
    }

    private void onChildRendered(ViewGroup cell, NativeAdViewApi child) {
        child.setContainer(cell);
        children.add(child);
        if (children.size() == ads.size()) {
            state = 1;
            if (layoutListener != null) {
                layoutListener.onLayoutRendered(this);
            }
        }
    }

    public View findView(int id) {
        return view.findViewById(id);
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract ViewGroup getChildContainer(int index);

    /** The layout code of this multi-ad layout. */
    public abstract int getLayout();

    public abstract AdRemoveCoverView getRemoveCover();

    public abstract void onRecycle();

    /** One of the ads is a live-stream ad (a NativeAdInfo shake ad, as the live views show them). */
    @Override
    public boolean containsLive() {
        for (NativeAd2 ad : ads) {
            if (ad instanceof NativeAdInfo && ((NativeAdInfo) ad).isShakeAd()) {
                return true;
            }
        }
        return false;
    }

    /** The group the layout's ads were served in (the first ad's). */
    public String getGroupId() {
        return ads.isEmpty() ? "" : ads.get(0).getAdData().getExtra().groupId;
    }

    /** One of the ads was marked to take the full screen. */
    public boolean isFullScreen() {
        for (NativeAd2 ad : ads) {
            if (FullScreenJudge.isFullScreenAd(ad)) {
                return true;
            }
        }
        return false;
    }

    /** The platform, app key and ad id of each ad, for the reports of the page. */
    public List<AdInfo> getAdInfos() {
        List<AdInfo> infos = new ArrayList<>();
        for (NativeAd2 ad : ads) {
            AdInfo info = new AdInfo();
            info.cp = ad.getAdData().getSlotId();
            info.appKey = ad.getAdData().getAdSlot().adContentItem.adContent.appKey;
            info.adId = ad.getAdData().getAdSlot().adContentItem.adContent.adId;
            infos.add(info);
        }
        return infos;
    }

    @Override
    public int getLayoutType() {
        return getLayoutId();
    }

    @Override
    public void setCallback(AdResponseListener listener) {
        for (NativeAdViewApi child : children) {
            child.setCallback(listener);
        }
    }

    @Override
    public AdController getController() {
        return ads.isEmpty() ? null : ads.get(0);
    }

    @Override
    public AdData getAdData() {
        return ads.isEmpty() ? null : ads.get(0).getAdData();
    }

    @Override
    public AdRenderable getResponse() {
        return ads.isEmpty() ? null : ads.get(0);
    }

    @Override
    public void bindView() {
        super.bindView();
        for (NativeAdViewApi child : children) {
            child.bindView();
        }
    }

    @Override
    public void setOrder(int order) {
        for (NativeAdViewApi child : children) {
            child.setOrder(order);
        }
    }

    @Override
    public void onResume() {
        resumed = true;
        for (NativeAdViewApi child : children) {
            child.onResume();
        }
    }

    @Override
    public void onPause() {
        resumed = false;
        for (NativeAdViewApi child : children) {
            child.onPause();
        }
    }

    /** Destroys the children, recycles the layout and takes it out of its container. */
    @Override
    public void onDestroy() {
        showing = false;
        resumed = false;
        state = 3;
        for (NativeAdViewApi child : children) {
            child.onDestroy();
        }
        onRecycle();
        removeFromParent();
    }
}
