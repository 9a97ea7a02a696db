/*
 * Tracks, per site, a daily count of load rounds and the best toutiao slot code seen for each
 * slot-type key. startLoadRound resets the count once the stored day end has passed, then
 * increments it and persists it through AdLocalStore. recordOptimalSlots folds each round's levels
 * into the cache, and getOptimalSlotCode reads from it. Cache entries are never cleared, so a key
 * keeps its best code across rounds and days.
 */
package app.ad.manager;

import android.util.Pair;
import android.util.SparseArray;

import com.evveza.common.YYLog;
import com.evveza.common.YYUtils;

import java.util.List;

import ad.config.AdSlotConfig;
import ad.content.item.AdContentItem;
import app.ads.waterfall.AdLevel;
import ad.local.store.AdLocalStore;
import ad.manager.AdManager;

/**
 * @description: 广告代码位 缓存
 */
public class AdCodeCache {

	private final int siteId;
	/**
	 * Key comes from getAdSlotType; the value pairs the winning item's slot type with its placeId.
	 */
	private final SparseArray<Pair<Integer, String>> optimalCodes = new SparseArray<>();
	private int loadSeq;
	/**
	 * Epoch-millisecond instant, compared with System.currentTimeMillis in resetIfNewDay.
	 */
	private long dayEndTime;

	public AdCodeCache(int siteId) {
		this.siteId = siteId;
		this.dayEndTime = YYUtils.getTodayEndTime();
		// Restores the round count last saved for this site.
		this.loadSeq = AdLocalStore.getTtSplashReqCount(siteId);

		if (AdManager.getInstance().getPlatConfig().isDebug()) {
			YYLog.logE("tt_record", String.format("当前 siteId:%s " +
					" 到当天结束的毫秒数：%s " +
					" 当天记录的请求轮数:%s", siteId, dayEndTime, loadSeq));
		}
	}

	/**
	 * 缓存当前最优的广告位
	 */
	private void cacheOptimalSlots(List<AdContentItem> adItems) {
		for (AdContentItem item : adItems) {
			AdSlotConfig slot = item.adContent;
			if (!"toutiao".equals(slot.cp)) {
				continue;
			}

			int slotKey = getAdSlotType(slot);
			if (slotKey < 0) {
				continue;
			}
			Pair<Integer, String> cacheSlot = optimalCodes.get(slotKey);
			if (cacheSlot != null) {
				// A strictly greater slot type wins, so on a tie the first item seen keeps the
				// key; types 2, 5, 5 leave the first 5's placeId.
				if (cacheSlot.first < item.getSlotType()) {
					optimalCodes.put(slotKey, new Pair<>(item.getSlotType(), slot.placeId));
				}
			} else {
				optimalCodes.put(slotKey, new Pair<>(item.getSlotType(), slot.placeId));
			}
		}
	}

	/**
	 * 按广告位和广告类型归类，作为最优代码位的缓存 key
	 */
	private int getAdSlotType(AdSlotConfig item) {
		// Sites 51 and 57 share key 10 with adType 13 on sites 667, 81, 85 and 86, so one cached
		// code serves all of them.
		if (item.siteId == 667 ||
				item.siteId == 81 ||
				item.siteId == 85 ||
				item.siteId == 86) {
			if (item.adType == 13) {
				return 10;
			} else {
				return 1;
			}
		} else if (item.siteId == 1) {
			return 0;
		} else if (item.siteId == 51 || item.siteId == 57) {
			return 10;
		} else {
			if (item.adType == 62) {
				return 4;
			} else if (item.adType == 60) {
				return 7;
			} else if (item.adType == 61) {
				return 5;
			} else {
				return 3;
			}
		}
	}

	private void resetIfNewDay() {
		// This is positive only after the stored day end has passed. getLoadSeq does not call
		// this, so it can return the previous day's count until the next round starts.
		long t = System.currentTimeMillis() - dayEndTime;
		if (t > 0) {
			if (AdManager.getInstance().getPlatConfig().isDebug()) {
				YYLog.logE("tt_record", "跨天了，重置下数据");
			}
			loadSeq = 0;
			dayEndTime = YYUtils.getTodayEndTime();
			saveLoadSeq();

			if (AdManager.getInstance().getPlatConfig().isDebug()) {
				YYLog.logE("tt_record", String.format("当前 siteId:%s" +
						" 重置后距当天结束的毫秒数：%s" +
						" 当天记录的请求轮数: %s", siteId, dayEndTime, loadSeq));
			}
		}

	}

	public int getLoadSeq() {
		return loadSeq;
	}

	/**
	 * 非实时获取，要获取到最新的，要在全部广告选择好之后获取
	 */
	public String getOptimalSlotCode(AdSlotConfig slot) {
		if (slot != null) {
			Pair<Integer, String> cache = optimalCodes.get(getAdSlotType(slot));
			if (cache != null) {
				return cache.second;
			}
		}
		return null;
	}

	/**
	 * 记录每一轮的最优代码位
	 */
	public void recordOptimalSlots(List<AdLevel> items) {
		if (items == null || items.isEmpty()) {
			return;
		}

		for (AdLevel item : items) {
			cacheOptimalSlots(item.getItems());
		}
		if (AdManager.getInstance().getPlatConfig().isDebug()) {
			YYLog.logE("tt_record", "匹配到对应类型的最优代码位： " + optimalCodes.toString());
		}
	}

	public void startLoadRound() {
		if (AdManager.getInstance().getPlatConfig().isDebug()) {
			YYLog.logD("tt_record", "一轮开始请求，记录本轮最优代码位");
		}
		resetIfNewDay();
		loadSeq = loadSeq + 1;

		if (AdManager.getInstance().getPlatConfig().isDebug()) {
			YYLog.logD("tt_record", "请求轮数+1 当前请求轮数 ttLoadSeq ：" + loadSeq);
		}
		saveLoadSeq();
	}

	public void saveLoadSeq() {
		AdLocalStore.saveTtSplashReqCount(siteId, loadSeq);
	}
}
