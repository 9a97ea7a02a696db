/*
 * Keeps three per-day sets of distinct ids: app ids of responses, group ids of rendered pages, and
 * group keys. Each set has its own stored date from YYUtils.getSimpleDate(). Each record method
 * compares the stored date with today's. If the stored date is empty or matches, the method stores
 * today and adds the key. On any other date it clears the set and stores the new date without
 * adding the current id. BannerAdHelper.buildBannerGroup reads getResponseIdCount() and compares
 * it with its exposure threshold.
 */
package app.ad.banner.support;

import android.text.TextUtils;

import com.evveza.common.YYUtils;

import java.util.HashMap;
import java.util.Map;

import app.ad.core.AdController;
import ad.model.core.render.AdRenderable;

public class AdShowTracker {
    /**
     * Shared instance that getInstance() returns; the constructor is private.
     */
    public static AdShowTracker INSTANCE = new AdShowTracker();
    private String pageDate = "";
    /**
     * Used as a set: only keys matter and every value is "". A repeated key overwrites its entry,
     * so size() counts distinct ids.
     */
    public Map<String, String> pageGroupIds = new HashMap<>();

    private String responseDate = "";
    public Map<String, String> responseIds = new HashMap<>();
    private String groupDate = "";
    public Map<String, String> groupIds = new HashMap<>();

    private AdShowTracker() {
    }

    public static AdShowTracker getInstance() {
        return INSTANCE;
    }
    public void clearResponseIds (){
        responseIds.clear();
    }
    public void clearGroupIds (){
        groupIds.clear();
    }
    public void clearPageGroupIds (){
        pageGroupIds.clear();
    }
    /**
     * Number of distinct app ids recorded today. BannerAdHelper.buildBannerGroup returns null
     * while this is below minAd.exposureCount.
     */
    public int getResponseIdCount (){
        return responseIds.size();
    }
    public int getPageGroupCount (){
        return pageGroupIds.size();
    }
    public int getGroupIdCount(){
        return groupIds.size();
    }
    public void recordResponse(AdController response) {
        String date = YYUtils.getSimpleDate();
        // An empty stored date counts as the same day. The date is stored on that path, so a
        // later day change resets the set.
        if (TextUtils.isEmpty(responseDate) || responseDate.equals(date)) {
            responseDate = date;
            responseIds.put(response.getAdData().getAppId(), "");
        } else {
            responseDate = date;
            responseIds.clear();
        }
    }
    public void recordPage(AdRenderable response) {
        String date = YYUtils.getSimpleDate();
        // A null response takes the else branch too, so it clears the set just as a day change
        // does.
        if (response != null && (TextUtils.isEmpty(pageDate) || pageDate.equals(date))) {
            pageDate = date;
            // Keys by the extra's groupId when it is non-empty, otherwise by app id, so ads in one
            // group count once.
            if (!TextUtils.isEmpty(response.getAdData().getExtra().groupId)) {
                pageGroupIds.put(response.getAdData().getExtra().groupId, "");
            } else {
                pageGroupIds.put(response.getAdData().getAppId(), "");
            }
        } else {
            //新的一天，或没有广告
            pageDate = date;
            pageGroupIds.clear();
        }
    }

    public void recordGroup(AdController response, String atKey) {
        String date = YYUtils.getSimpleDate();
        // Example: groupDate "A", today "B": groupDate becomes "B" and the set empties, but this
        // call's key is not added. The next call on "B" adds it.
        if (TextUtils.isEmpty(groupDate) || groupDate.equals(date)) {
            groupDate = date;
            // With no response, the caller's atKey stands in as the key.
            if (response == null) {
                groupIds.put(atKey, "");
            } else {
                groupIds.put(response.getAdData().getAppId(), "");
            }
        } else {
            groupDate = date;
            groupIds.clear();
        }
    }
}
