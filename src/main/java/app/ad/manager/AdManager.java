package app.ad.manager;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ad.config.AdConfigResponse;
import ad.config.AdSlotConfig;
import ad.config.cache.AdConfigCache;
import ad.config2.AdConfigControl;
import ad.content.item.AdContentGroup;
import ad.content.item.AdContentItem;
import ad.core.AdLifecycleListener;
import ad.request.AdRequest;
import ad.view.AdConfig;
import app.ads.pool.AbstractAdPool;
import app.ads.pool.LayeredAdPool;
import app.ads.pool.SequentialAdPool;
import app.ad.core.AdController;
import app.ad.core.AppContext;
import app.reader.bean.ChapterReadState;
import com.evveza.ad.partner.SDKController;
import com.evveza.common.lambda.Function1;

/**
 * Base of the ad managers (pools) of one ad site. A page asks for ads with requestAd; the request
 * waits in a queue while the manager loads the site's configured ad sources through their
 * platform adapters, and the subclass hands the loaded ads to the oldest waiting request. The
 * site's configuration comes from the config cache; the platform adapters are shared by all
 * managers.
 */
public abstract class AdManager<T extends AdController> implements AdListCallback<T> {

    /** One adapter per ad platform, created on first use. */
    public static final SDKController SDK_CONTROLLER = new SDKController();

    public int siteId;
    /** The same as siteId. */
    public int adSite;
    /** The application context; context holds the same object. */
    public Context appContext;
    public Context context;
    /** The site's configuration; null until it has been loaded. contentGroup holds the same. */
    public AdContentGroup contentConfig;
    public AdContentGroup contentGroup;
    /** Which of the site's ad sources each round requests, built from the configuration. */
    public AbstractAdPool adapter;
    /** The request configuration of the latest request. */
    public AdConfig siteConfig;
    /** Set when the site's configuration changed while no page was showing; read on resume. */
    public boolean pendingReload;
    /** 1: always request; 2: reuse cached ads first; 4: only reuse. Other values request. */
    public int requestStrategy;
    public boolean redirect;

    /**
     * Waiting requests, oldest first, keyed by the site they want an ad for (resolveSiteId): a new
     * request of a site replaces the one still waiting.
     */
    public final LinkedHashMap<Integer, AdRequestState<T>> requestStates = new LinkedHashMap<>();
    public AdRequestState<T> currentState;
    public AdRequestState<T> requestState;
    /** How many layers of the site's sources the current round has requested (see nextLevel). */
    public int requestLevel;

    /** Ids of the platform requests still running. */
    public final Set<String> requestIds = new HashSet<>();

    public void setSiteId(int siteId) {
        this.siteId = siteId;
        this.adSite = siteId;
    }

    public void onInit(Context context) {
        init(context);
    }

    public void init(Context context) {
        if (context != null) {
            // The context that asked: the pools hand it to the SDK loaders, and GDT's interstitial
            // and reward video need the Activity (FeedLoader casts it), so a request from the
            // application context (the exit pop's preloads) loads with the activity in front.
            Activity current = context instanceof Activity ? null : AppContext.getInstance().getCurrentActivity();
            appContext = current != null ? current : context;
            this.context = appContext;
        }
    }

    /**
     * Hook for the subclasses, run after the site's configuration has been read.
     */
    public void initConfig(Context context, boolean debug) {
    }

    public void setContentConfig(AdContentGroup contentConfig) {
        this.contentConfig = contentConfig;
        this.contentGroup = contentConfig;
        this.adapter = contentConfig == null ? null : createAdapter(contentConfig.config);
    }

    /**
     * A multi-level configuration requests its layers one after the other (bidding and
     * guaranteed layers, the configured times giving how many bidding layers a round reaches
     * up); any other configuration takes its sources in order.
     */
    public AbstractAdPool createAdapter(AdConfigResponse config) {
        if (config.isMultiLevel == 1) {
            return new LayeredAdPool(siteId, config.adContentList, config.defaultAdContentList, config.times);
        }
        return new SequentialAdPool(siteId, config.adContentList, config.defaultAdContentList);
    }

    public boolean hasContentConfig() {
        return contentConfig != null;
    }

    public boolean loadContentConfig() {
        return loadContentConfig(null);
    }

    /**
     * Reads the site's configuration from the config cache; returns false when there is none. A
     * site the cache does not hold is asked of the server: its answer is cached for the next call,
     * and answered, when given, hears whether a config came (the config control's fetch tells of a
     * failed one, which the cache's fetch drops).
     */
    public boolean loadContentConfig(Function1<Boolean> answered) {
        AdConfigResponse response = AdConfigCache.getInstance().loadAd(appContext, siteId);
        if (response == null) {
            if (contentConfig == null && answered == null) {
                AdConfigCache.getInstance().fetchAdForOrigin(siteId, siteId, null);
            } else if (contentConfig == null) {
                AdConfigControl.getInstance().requestConfigForSite(siteId, config -> {
                    AdConfigCache.getInstance().adCache.put(siteId, config);
                    answered.call(true);
                }, failure -> answered.call(false));
            }
            return contentConfig != null;
        }
        if (contentConfig == null || contentConfig.config != response) {
            setContentConfig(new AdContentGroup(response));
            initConfig(appContext, false);
        }
        return true;
    }

    /**
     * Queues the request and starts loading. A preload request only fills the pool; its listener
     * is told when loading is done. A request without a listener (a chapter's preload) is not
     * queued: nobody waits for its ads. A request made while the site's config is on its way waits
     * for it (onConfigAnswered).
     */
    public void requestAd(Context context, AdConfig config, boolean preload, AdLoadListener listener) {
        init(context);
        siteConfig = config;
        AdRequestState<T> state = new AdRequestState<T>(listener, config, preload);
        boolean configured = loadContentConfig(found -> onConfigAnswered(context, state, found));
        queueRequest(state);
        if (listener != null) {
            listener.onStart();
        }
        if (configured) {
            onStart(context, config);
            scheduleMatch(context);
        }
    }

    /**
     * The server answered the config fetch of a request made without its site's config. The
     * request, if it still waits, starts as requestAd starts it (the config read while it is out
     * of the queue); without a config it hears that the site has none, as onStart tells it.
     */
    private void onConfigAnswered(Context context, AdRequestState<T> state, boolean found) {
        synchronized (requestStates) {
            if (!requestStates.values().remove(state)) {
                return;
            }
        }
        boolean configured = found && loadContentConfig();
        queueRequest(state);
        if (!configured) {
            onError(20005, "no ad config for site " + siteId);
            return;
        }
        onStart(context, state.slot);
        scheduleMatch(context);
    }

    /**
     * A request has started; a manager that serves waiting requests on a timer (the floating ads)
     * schedules its match here.
     */
    public void scheduleMatch(Context context) {
    }

    /**
     * Queues a waiting (not preload) request without starting a load: a later round, or what the
     * pool already holds, serves it.
     */
    public void putPoolSimple(int siteId, AdLoadListener listener, AdConfig config) {
        siteConfig = config;
        queueRequest(new AdRequestState<T>(listener, config, false));
    }

    private void queueRequest(AdRequestState<T> state) {
        if (state.listener != null) {
            int key = resolveSiteId(state.slot != null ? state.slot.siteId : siteId);
            synchronized (requestStates) {
                requestStates.remove(key);
                requestStates.put(key, state);
            }
        }
        currentState = state;
        requestState = state;
    }

    /**
     * The site a request of siteId waits under; a manager shared by several sites maps them to one.
     */
    public int resolveSiteId(int siteId) {
        return siteId;
    }

    /**
     * Like requestAd, but the page shows again on resume when the site's configuration changed.
     */
    public void requestAdWithRedirect(Context context, AdConfig config, boolean preload, AdLoadListener listener) {
        redirect = true;
        requestAd(context, config, preload, listener);
    }

    public boolean needRedirect() {
        return redirect;
    }

    /**
     * Preloads the site's ads for a chapter.
     */
    public void requestChapterAd(int bookId, int chapterId) {
        if (appContext == null) {
            return;
        }
        AdConfig config = new AdConfig.Builder().setSiteId(siteId).setBookId(bookId)
                .setChapterId(chapterId).setOriginId(siteId).setExtra("").build();
        requestAd(appContext, config, true, null);
    }

    /**
     * Starts a round of loading for the request; a manager that has no configuration for the
     * site tells the waiting requests at once.
     */
    public void onStart(Context context, AdConfig config) {
        requestLevel = 0;
        if (contentConfig == null || !contentConfig.hasAds()) {
            onError(20005, "no ad config for site " + siteId);
            return;
        }
        loadAds(context, config);
    }

    /**
     * Loads the site's ads again with the latest request configuration.
     */
    public void loadAd(Context context) {
        loadAds(context, siteConfig);
    }

    /**
     * Subclasses request the configured sources here, after calling super.
     */
    public void loadAds(Context context, AdConfig slot) {
        init(context);
        siteConfig = slot;
        requestAds(context, slot);
    }

    /**
     * The same step as loadAds for the subclasses that name it so; loadAds runs it.
     */
    public void requestAds(Context context, AdConfig slot) {
    }

    /**
     * The configured ad sources of the site, in configuration order.
     */
    public List<AdContentItem> getAdapterAds(int siteId) {
        return getAdList(siteId);
    }

    public List<AdContentItem> getContentItems(int siteId) {
        return getAdList(siteId);
    }

    public List<AdContentItem> getAdList(int siteId) {
        List<AdContentItem> items = new ArrayList<>();
        if (contentConfig == null) {
            return items;
        }
        for (AdSlotConfig slotConfig : contentConfig.getAllAds()) {
            items.add(new AdContentItem(slotConfig));
        }
        return items;
    }

    /**
     * The platform adapter that serves the request's ad source, or null when the source is unknown
     * or the app is not ready yet.
     */
    public AdLifecycleListener createSlotHandler(AdRequest slot) {
        if (slot == null || slot.adContentItem == null) {
            return null;
        }
        return SDK_CONTROLLER.getOrCreateProvider(slot.adContentItem.adContent);
    }

    /**
     * The seconds a reward video of the site must be watched before its reward: the reward
     * duration its first configured ad source gives; 0 when none is configured.
     */
    public int getRewardWaitSeconds() {
        if (contentConfig == null) {
            return 0;
        }
        List<AdSlotConfig> ads = contentConfig.getAllAds();
        return ads.isEmpty() ? 0 : new AdContentItem(ads.get(0)).getRewardDuration();
    }

    /**
     * Whether the site shows ads in this chapter: its configuration shows with the chapters
     * (AdContentGroup.isSwitchOn); a VIP chapter only when the reading state switches ads on for
     * it (toggleStatus 1); and from the chapter the reading state names (chapterNo) on.
     */
    public boolean isChapterAdAllowed(boolean isVipChapter, int chapterNo, ChapterReadState readState) {
        if (!loadContentConfig() || !contentConfig.isSwitchOn()) {
            return false;
        }
        if (readState == null) {
            return !isVipChapter;
        }
        if (isVipChapter && readState.toggleStatus != 1) {
            return false;
        }
        return chapterNo >= readState.chapterNo;
    }

    /** The request mode the built requests carry; 0 is a normal pool. */
    public int getAdapterType() {
        return 0;
    }

    public int getRequestMode() {
        return getAdapterType();
    }

    public void addRequestId(String requestId) {
        synchronized (requestIds) {
            requestIds.add(requestId);
        }
    }

    /**
     * Ends the round once the last running request is removed.
     */
    public void removeRequestId(String requestId) {
        boolean finished;
        synchronized (requestIds) {
            finished = requestIds.remove(requestId) && requestIds.isEmpty();
        }
        if (finished) {
            onCycleFinished();
        }
    }

    public boolean isLoading() {
        synchronized (requestIds) {
            return !requestIds.isEmpty();
        }
    }

    /**
     * Called when every request of a round has answered.
     */
    public void onCycleFinished() {
        onStageFinished();
    }

    /** The same step as onCycleFinished for the subclasses that name it so. */
    public void onStageFinished() {
    }

    /**
     * Takes the oldest (or, with oldest false, the newest) waiting request off the queue; null
     * when none waits.
     */
    public Map.Entry<Integer, AdRequestState<T>> pollEntry(boolean oldest) {
        synchronized (requestStates) {
            Map.Entry<Integer, AdRequestState<T>> entry = findEntry(oldest);
            if (entry != null) {
                requestStates.remove(entry.getKey());
            }
            return entry;
        }
    }

    /**
     * The oldest (or newest) waiting request, left in the queue.
     */
    public Map.Entry<Integer, AdRequestState<T>> findEntry(boolean oldest) {
        synchronized (requestStates) {
            Map.Entry<Integer, AdRequestState<T>> found = null;
            for (Map.Entry<Integer, AdRequestState<T>> entry : requestStates.entrySet()) {
                found = new java.util.AbstractMap.SimpleEntry<>(entry.getKey(), entry.getValue());
                if (oldest) {
                    break;
                }
            }
            return found;
        }
    }

    /**
     * The number of ads this manager holds ready; managers with pools override it.
     */
    public int getPoolSize() {
        return getCacheSize();
    }

    public int getCacheSize() {
        return 0;
    }

    /** True when no request waits (the queue that putPoolSimple fills and pollEntry empties). */
    public boolean isPoolEmpty() {
        return !hasPendingRequest();
    }

    /** True when the request strategy has handed out all of the site's ad sources. */
    public boolean isAdapterLoaded() {
        return adapter != null && adapter.getFinished();
    }

    /** The round goes on to the next layer of the site's sources. */
    public void nextLevel() {
        requestLevel++;
    }

    /** True when no waiting request still needs an ad: each was served or only preloads. */
    public boolean allSitesMatched() {
        synchronized (requestStates) {
            for (AdRequestState<T> state : requestStates.values()) {
                if (!state.alreadyFit && !state.preLoadAd) {
                    return false;
                }
            }
            return true;
        }
    }

    public boolean hasPendingRequest() {
        synchronized (requestStates) {
            return !requestStates.isEmpty();
        }
    }

    /**
     * Tells every waiting request of the error and drops them.
     */
    public void onError(int code, String message) {
        List<AdRequestState<T>> states;
        synchronized (requestStates) {
            states = new ArrayList<>(requestStates.values());
            requestStates.clear();
        }
        for (AdRequestState<T> state : states) {
            if (state.listener != null) {
                state.listener.onError(code, message);
            }
        }
    }

    public void onAdError4(int code, String msg) {
        onError(code, msg);
    }

    /**
     * Hands the waiting requests what is cached, when something is: a page calls it before its new
     * request, and a manager that holds ads serves the request still waiting from them (onPrepare).
     */
    public void showPendingAd() {
        if (hasPendingRequest() && getPoolSize() > 0) {
            onPrepare();
        }
    }

    /**
     * Pools serve a waiting request from what they already hold; it also runs when a request
     * starts, before the first layer is requested (AbsPoolManager.onStart).
     */
    public void onPrepare() {
    }

    /** Drops the waiting requests without telling them. */
    public void cancel() {
        synchronized (requestStates) {
            requestStates.clear();
        }
        currentState = null;
    }

    /** Forgets the running requests, so their late answers end no round. */
    public void resetRequest() {
        synchronized (requestIds) {
            requestIds.clear();
        }
    }

    public void resetState() {
        cancel();
        resetRequest();
    }

    public void release() {
        resetState();
    }

    public void destroy() {
        release();
    }

    public void onDestroy() {
        release();
    }

    /**
     * Tidies the list against the best ad (see insertAd).
     */
    public void addSorted(List<T> ads, T ad) {
        insertAd(ads, ad);
    }

    // AdListCallback: the list rules every manager shares.

    /**
     * Drops the ads that are no longer valid and leaves the rest in sort-price order (the managers
     * read index 0 as the best ad after it).
     */
    @Override
    public void filterAds(List<T> ads) {
        Iterator<T> iterator = ads.iterator();
        while (iterator.hasNext()) {
            if (!iterator.next().isValid()) {
                iterator.remove();
            }
        }
        sortAds(ads);
    }

    /** The valid ad with the highest sort price; the first ad when none is valid. */
    @Override
    public T pickBestAd(List<T> ads) {
        sortAds(ads);
        return AdSortHelper.pickValidAd(this, ads);
    }

    /** Highest sort price first; equal prices keep their order. */
    @Override
    public void sortAds(List<T> ads) {
        Collections.sort(ads, (a, b) -> Integer.compare(b.getAdData().getSortPrice(), a.getAdData().getSortPrice()));
    }

    @Override
    public void replaceAd(T old, T newAd) {
        if (old != null && old != newAd) {
            old.destroy();
        }
    }

    /**
     * Drops the invalid ads from the list, each handed to replaceAd with the best ad (released and
     * reported); what FloatingAdManager and ReadAdPoolManager call AdSortHelper.removeInvalidAds.
     */
    @Override
    public void insertAd(List<T> ads, T newAd) {
        AdSortHelper.removeInvalidAds(this, ads, newAd);
    }
}
