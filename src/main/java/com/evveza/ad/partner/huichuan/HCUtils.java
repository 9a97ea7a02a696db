/*
 * Static helpers that read bidding and creative data from Elravo NativeAd, SplashAd and
 * RewardedVideoAd objects and turn it into the values the ad pipeline uses: prices truncated to
 * int, image and icon URLs, creative and loss codes, and expiry. getSecondPrice computes a
 * settlement price from the real bid and the runner-up bid, scaled by a per-slot percentage read
 * from AdConfig through getPercent. Most helpers return a default when the ad is null.
 */
package com.evveza.ad.partner.huichuan;

import android.text.TextUtils;

import com.elravo.api.NativeAd;
import com.elravo.api.RewardedVideoAd;
import com.elravo.api.SplashAd;
import com.elravo.common.Image;
import com.evveza.common.YYLog;

import java.util.ArrayList;
import java.util.List;

import app.ads.sdk.core.config.AdConfig;
import ad.manager.AdManager;

public class HCUtils {
    public static boolean isValidAd(NativeAd nativeAd) {
        if (nativeAd == null) return false;
        YYLog.logD("HCUtils","price:"+(int)(nativeAd.getAdAssets().getPrice()*0.84)+" isValid: "+ nativeAd.getAdAssets().isValid() );
        return nativeAd.getAdAssets().isValid();
    }

    public static int getPrice(NativeAd nativeAd){
        if (nativeAd == null) return 0;
        // The SDK price is cast to int, which drops any fraction, e.g. 12.9 becomes 12.
        return (int)(nativeAd.getAdAssets().getPrice());
    }


    public static int getSplashPrice(SplashAd splashAd){
        if (splashAd == null) return 0;
        return (int)(splashAd.getPrice());
    }

    /**
     * @return  汇川的实际竞价方式
     */
    public static int getBidType(NativeAd nativeAd) {
        if (nativeAd == null) return 0;
        return 2;
    }

    public static int getRewardVideoPrice(RewardedVideoAd nativeAd){
        if (nativeAd == null) return 0;
        return (int)(nativeAd.getPrice());
    }


    public static String getAdId(NativeAd nativeAd) {
        if (nativeAd == null) return "";
        String id = nativeAd.getAdId();
        try {
            // String.valueOf turns a null id into the text "null" rather than an empty string.
            id = String.valueOf(id);
        } catch (Exception e) {
            e.printStackTrace();
            id = "";
        }
        return id;
    }

    public static int getSecondPrice(int price, int price0, int secondPrice,String ad_codeid) {
        if (secondPrice <= 0) {
            // With no runner-up bid, the settlement is the real price capped at 1000, e.g. 1500
            // settles at 1000.
            float x = price/1;
            if(price>1000) x=1000;
            if (AdManager.getInstance().getPlatConfig().isDebug()){
                String message = "开始汇川二价处理 汇川报价："+price0+" 汇川真实价格: "+price+" 排名第二价格: "+secondPrice+" windPercent："+1.0F+" 排名第二的价格："+secondPrice+" 结算价格："+(int)x;
            }
            return (int)x;
        }else{
            float percent = getPercent(ad_codeid);
            // Settles between the runner-up and the real price by the slot percentage, then caps
            // the result at six times the runner-up. With price 1000, second 100 and percent 0.5,
            // the result is 550 (rate 5.5, kept); with percent 1 it is 1000, rate 10, so the
            // settlement is 600.
            float x = (secondPrice + ((price - secondPrice) * percent )) /1;
            float rate = x/secondPrice;
            int settlePrice;
            if (rate>6){
                settlePrice = secondPrice*6;
            } else {
                settlePrice = (int)x;
            }
            if (AdManager.getInstance().getPlatConfig().isDebug()){
                String message = "开始汇川二价处理 汇川报价："+price0+" 汇川真实价格: "+price+" 排名第二价格: "+secondPrice+" 百分比："+ percent +" windPercent："+1.0F+" 排名第二的价格："+secondPrice+" 结算价格："+settlePrice;
            }
            return settlePrice;
        }
    }

    private static float getPercent(String ad_codeid) {
        float percent = AdConfig.getBidPercent(ad_codeid);
        // A zero percentage from config falls back to 1, so the full real price is settled.
        if(percent==0) percent = 1;
        return percent;
    }


    public static int getLossReason(int lossCode) {
        // Loss code 0 maps to 2, 4 maps to 1, and any other code maps to 5.
        if (lossCode == 0){
            return 2;
        }else if (lossCode == 4){
            return 1;
        }

        return  5;
    }
    /**
     * 返回创意类型
     */
    public static int getAdSourceType(NativeAd nativeAd ) {
        if (nativeAd==null)return 0;
        if (nativeAd.getAdAssets().isAppAd()){
            return 12;//创意类型 app 广告
        }else {
            return 10;
        }
    }

    public static boolean isDownloadAd(NativeAd nativeAd) {
        // The ad is dereferenced without a null check, so callers must pass a non-null ad.
        int createType = nativeAd.getAdAssets().getCreateType();
        if(createType == 5 ||
                createType == 9){
            return true;
        }else {
            return false;
        }
    }


    public static List<String> getImageUrls(NativeAd nativeAd) {
        if (nativeAd == null) return new ArrayList<>();
        // Tries the single cover first, then the first entry of the cover list. When neither has a
        // non-empty URL the result is null, unlike the empty list returned for a null ad.
        if (nativeAd.getAdAssets().getCover() != null) {
            String imgUrl = nativeAd.getAdAssets().getCover().getUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                return new ArrayList<String>() {
                    {
                        add(imgUrl);
                    }
                };
            }
        }
        if (nativeAd.getAdAssets().getCovers() != null && !nativeAd.getAdAssets().getCovers().isEmpty() && nativeAd.getAdAssets().getCovers().get(0) != null) {
            String imgUrl = nativeAd.getAdAssets().getCovers().get(0).getUrl();
            if (!TextUtils.isEmpty(imgUrl)) {
                return new ArrayList<String>() {
                    {
                        add(imgUrl);
                    }
                };
            }
        }
        return null;
    }

    public static String getIconUrl(NativeAd nativeAd) {
        if (nativeAd == null) return null;
        Image icon = nativeAd.getAdAssets().getIcon();
        if (icon != null) {
            return icon.getUrl();
        }
        return null;
    }

    public static long getExpiredTime2(NativeAd nativeAd) {
        // A null ad defaults to 45 minutes in milliseconds, i.e. 2,700,000.
        if (nativeAd == null) return 45*60*1000;
        return nativeAd.getAdAssets().getExpiredTime();
    }
}
