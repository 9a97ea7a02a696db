/*
 * Keeps one ad loader per site id in a singleton map and fans fixed lists of site ids out to those
 * loaders. The constructor registers ReadAdPoolManager for site 666 and a separate
 * RewardInsertAdPool instance for each of 667, 81, 85 and 86. Other sites get a loader only
 * through register or registerLoader. Every bulk method looks up the loader and silently skips
 * sites that have none.
 */
package app.ad.manager;

import java.util.HashMap;
import java.util.Map;

import ad.content.item.AdContentGroup;
import ad.view.AdConfig;
import app.ad.core.AdController;
import app.ad.banner.support.ReadAdPoolManager;
import app.ad.filter.check.RewardInsertAdPool;

/**
 * 广告位管理
 * 说明: 不同的广告位的请求管理
 */
public class AdSiteRegistry {
    /**
     * Created eagerly, so the constructor's registrations exist before any getInstance call
     * returns.
     */
    private static final AdSiteRegistry INSTANCE = new AdSiteRegistry();
    private final Map<Integer, AdManager<? extends AdController>> loaders = new HashMap<>();

    private AdSiteRegistry() {
        registerLoader(666, ReadAdPoolManager.class);
        registerLoader(667, RewardInsertAdPool.class);
        registerLoader(81, RewardInsertAdPool.class);
        registerLoader(85, RewardInsertAdPool.class);
        registerLoader(86, RewardInsertAdPool.class);
    }

    public static AdSiteRegistry getInstance() {
        return INSTANCE;
    }

    private void loadForBook(int siteId, int bookId) {
        AdManager<? extends AdController> manager = getLoader(siteId);
        if (manager == null) {
            return;
        }
        // State is reset before release, and only a ReadAdPoolManager also drops the ads kept for
        // bookId.
        manager.resetState();
        manager.release();
        if (manager instanceof ReadAdPoolManager){
            ((ReadAdPoolManager) manager).removeBookAds(bookId);
        }
    }

    private void stopSite(int siteId){
        AdManager<? extends AdController> manager = getLoader(siteId);
        if (manager == null){
            return;
        }
        // Unlike loadForBook, this only resets state and does not release the loader.
        manager.resetState();
    }

    public void preloadChapterForSite(int bookId, int chapterId, int siteId) {
        AdManager<? extends AdController> manager = getLoader(siteId);
        if (manager == null) {
            return;
        }
        manager.requestChapterAd(bookId, chapterId);
    }

    /**
     * Requests chapter ads on 25 sites in the listed order. Of the constructor's sites, 667, 81,
     * 85 and 86 are included, but 666 is not.
     */
    public void preloadChapter(int bookId, int chapterId){
        preloadChapterForSite(bookId, chapterId, 78);
        preloadChapterForSite(bookId, chapterId, 14);
        preloadChapterForSite(bookId, chapterId, 19);
        preloadChapterForSite(bookId, chapterId, 22);
        preloadChapterForSite(bookId, chapterId, 44);
        preloadChapterForSite(bookId, chapterId, 48);
        preloadChapterForSite(bookId, chapterId, 55);
        preloadChapterForSite(bookId, chapterId, 56);
        preloadChapterForSite(bookId, chapterId, 51);
        preloadChapterForSite(bookId, chapterId, 57);
        preloadChapterForSite(bookId, chapterId, 84);
        preloadChapterForSite(bookId, chapterId, 58);
        preloadChapterForSite(bookId, chapterId, 59);
        preloadChapterForSite(bookId, chapterId, 61);
        preloadChapterForSite(bookId, chapterId, 63);
        preloadChapterForSite(bookId, chapterId, 64);
        preloadChapterForSite(bookId, chapterId, 65);
        preloadChapterForSite(bookId, chapterId, 668);
        preloadChapterForSite(bookId, chapterId, 667);
        preloadChapterForSite(bookId, chapterId, 81);
        preloadChapterForSite(bookId, chapterId, 85);
        preloadChapterForSite(bookId, chapterId, 86);
        preloadChapterForSite(bookId, chapterId, 1);
        preloadChapterForSite(bookId, chapterId, 42);
        preloadChapterForSite(bookId, chapterId, 3);
    }

    public void loadBook(int bookId) {
        // Of these four sites, only 666 has a loader from the constructor; 5, 15 and 3 act only if
        // registered elsewhere.
        loadForBook(5, bookId);
        loadForBook(15, bookId);
        loadForBook(3, bookId);

        loadForBook(666, bookId);
    }

    public void stopAll() {
        // None of the constructor's five sites is in this list, so only loaders added later are
        // stopped.
        stopSite(78);
        stopSite(14);
        stopSite(19);
        stopSite(22);
        stopSite(44);
        stopSite(48);
        stopSite(55);
        stopSite(56);
        stopSite(58);
        stopSite(59);
        stopSite(61);
        stopSite(63);
        stopSite(64);
        stopSite(65);
        stopSite(76);
        stopSite(79);
    }

    /**
     * Preloads the ads of the loader registered for siteId (none: nothing). The caller's pool
     * (the one holding group) is not asked again, and without force a loader that is loading is
     * left alone.
     */
    public void preload(int siteId, AdContentGroup group, boolean force) {
        AdManager<? extends AdController> manager = getLoader(siteId);
        // contentConfig == group compares references, so only the exact pool object the caller
        // holds is skipped.
        if (manager == null || manager.appContext == null || manager.contentConfig == group
                || (!force && manager.isLoading())) {
            return;
        }
        AdConfig config = new AdConfig.Builder().setSiteId(siteId).setOriginId(siteId).setExtra("").build();
        manager.requestAd(manager.appContext, config, true, null);
    }

    /** Registers a loader made elsewhere for the site; a site keeps its first loader. */
    public void register(int siteId, AdManager<? extends AdController> manager) {
        // A duplicate registration is ignored silently, and the map has no removal, so the first
        // loader stays.
        if (!loaders.containsKey(siteId)) {
            loaders.put(siteId, manager);
        }
    }

    public AdManager<? extends AdController> getLoader(int siteId) {
        if (loaders.containsKey(siteId)) {
            return loaders.get(siteId);
        }
        return null;
    }

    /**
     * When the site already has a loader, that loader is returned and classes is ignored, even if
     * it names another type.
     */
    public <M extends AdManager<? extends AdController>> AdManager<? extends AdController> registerLoader(int siteId, Class<M> classes) {
        if (loaders.containsKey(siteId)) {
            return loaders.get(siteId);
        }

        try {
            // Needs an accessible no-argument constructor. On any failure the exception is
            // printed, nothing is stored and null is returned, so a later call tries again.
            AdManager<?> newTarget = classes.newInstance();
            newTarget.setSiteId(siteId);
            loaders.put(siteId, newTarget);
            return newTarget;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
