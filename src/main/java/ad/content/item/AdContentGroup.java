/*
 * Wraps one ad configuration response and answers questions about its two slot lists: the primary
 * adContentList and the secondary defaultAdContentList, where a null list counts as empty.
 * getAllAds joins both lists, primary first, leaving out read-only slots, and getPageInterval
 * takes its fallback value from that joined list. The page interval and the set of tab ids are
 * worked out on first use and kept in fields. removeSpecialAds edits the secondary list of the
 * shared config in place.
 */
package ad.content.item;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import ad.config.AdConfigResponse;
import ad.config.AdSlotConfig;
import ad.manager.AdManager;

public class AdContentGroup {
    @NonNull
    public AdConfigResponse config;

    /**
     * -1 means the interval has not been worked out yet; getPageInterval stores its result here.
     */
    public int pageInterval= -1;

    /**
     * Filled from config.tabPositionList on the first containsTab call and not rebuilt afterwards.
     */
    public Set<Integer> tabIds = null;

    public String label = "";

    public AdContentGroup(@NonNull AdConfigResponse config) {
        this.config = config;
    }

    public boolean isEmpty() {
        int size = 0;
        if (null != config.defaultAdContentList) {
            size += config.defaultAdContentList.size();
        }
        if (null != config.adContentList) {
            size += config.adContentList.size();
        }
        return size <= 0;
    }

    public boolean hasSecondaryAds() {
        if (config.defaultAdContentList == null) {
            return false;
        }
        if (config.defaultAdContentList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Priority 100000 marks the same slots that removeSpecialAds deletes, so this returns false
     * after that call.
     */
    public boolean hasAutoRefreshAd() {
        if (config.defaultAdContentList != null) {
            for (AdSlotConfig adSlotConfig : config.defaultAdContentList) {
                if (100000 == adSlotConfig.priority) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a new list on each call, but the slot objects in it are the config's own.
     */
    public List<AdSlotConfig> getAllAds() {
        List<AdSlotConfig> allList = new ArrayList<>();

        if (config.adContentList != null) {
            for (AdSlotConfig adSlotConfig : config.adContentList) {
                if (adSlotConfig.isReadOnly()) {
                    continue;
                }
                allList.add(adSlotConfig);
            }
        }

        if (config.defaultAdContentList != null) {
            for (AdSlotConfig adSlotConfig : config.defaultAdContentList) {
                if (adSlotConfig.isReadOnly()) {
                    continue;
                }
                allList.add(adSlotConfig);
            }
        }
        return allList;
    }

    /**
     * Takes the first primary slot's getIntervalMinutes value; gives 0 when there is no primary
     * slot.
     */
    public int getPoolId() {
        if (null != config.adContentList && config.adContentList.size() > 0) {
            return config.adContentList.get(0).getIntervalMinutes();
        }
        return 0;
    }

    /**
     * Returns config.ecpm only when at least one primary slot exists; otherwise 0.
     */
    public int getTimeout() {
        if (null != config.adContentList && config.adContentList.size() > 0) {
            return config.ecpm;
        }
        return 0;
    }

    /**
     * Example: with pageInterval -1 and a first non-read-only slot whose time is 3, it returns 3
     * and stores it. With no slots it stores 0, which fails the > 0 check, so the lookup runs
     * again on every call.
     */
    public int getPageInterval() {
        boolean debug = AdManager.getInstance().getPlatConfig().isDebug();
        if (debug) {
            String message = "展示广告间隔页: " + pageInterval;
        }
        if (pageInterval > 0) {
            return pageInterval;
        }
        List<AdSlotConfig> allAds = getAllAds();
        int result = 0;
        if (null != allAds && allAds.size() > 0) {
            result = allAds.get(0).time;
        }
        pageInterval = result;
        return result;
    }

    public boolean hasAds() {
        return config.adContentList != null && config.adContentList.size() > 0;
    }

    /**
     * Compares hash codes only, so two configs with equal hash codes count as the same; a null
     * argument gives false.
     */
    public boolean isSameConfig(AdContentGroup bean) {
        return bean != null && this.config.hashCode() == bean.config.hashCode();
    }

    /**
     * Any rtlSwitch value other than exactly 1 counts as enabled.
     */
    public boolean isEnabled() {
        return config.rtlSwitch != 1;
    }

    /**
     * This switch and isSpecial count as on only when their field is exactly 1.
     */
    public boolean isSwitchOn() {
        return config.showWithChapter == 1;
    }

    public boolean isSpecial() {
        return config.poolSwitch == 1;
    }

    /**
     * Removes entries through the iterator, which avoids ConcurrentModificationException; anyone
     * else holding this config sees the shortened list.
     */
    public void removeSpecialAds() {
        if (config.defaultAdContentList == null) {
            return;
        }
        Iterator<AdSlotConfig> iterator = config.defaultAdContentList.iterator();
        while (iterator.hasNext()) {
            AdSlotConfig adSlotConfig = iterator.next();
            if (adSlotConfig.priority == 100000) {
                iterator.remove();
            }
        }
    }

    public boolean hasValidContent() {
        return config.isSplashEnabled();
    }

    /**
     * config.tabPositionList must be non-null on the first call, or addAll throws; later changes
     * to that list are not seen.
     */
    public boolean containsTab(int tabIndex) {
        if (tabIds == null) {
            tabIds = new HashSet<>();
            tabIds.addAll(config.tabPositionList);
        }
        return tabIds.contains(tabIndex);
    }
}
