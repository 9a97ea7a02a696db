/*
 * Adapts a NativeAdApi ad to AdObject. Most getters forward to the wrapped ad and return 0, an
 * empty string or false while it is null, which is before setNativeAd and after onDestroy. Pricing
 * factors come from the ad's BidStrategy, and each falls back to 1, or false for bivalence, when
 * there is no ad or no strategy. getBidPrice is the ad's raw ecpm and getEcpm scales it by
 * ecpmPercent. When a bid wins, notifyBiddingSuccess either passes the price on or, for a
 * bivalence strategy, first computes and stores a second price. setNativeAd also sets the shake
 * mode and sensitivity.
 */
package app.main.ads.sdk.response.adobj.api;

import com.evveza.common.YYLog;

import ad.response.BidStrategy;
import app.ad.price.crypto.AdxPriceUtils;
import app.ad2.NativeAdApi;
import app.ads.core.AdSdk;

public abstract class BaseAdObject implements AdObject {
    private static final String TAG = "ApiBaseResponse";

    /**
     * Null before setNativeAd and after onDestroy; every forwarding method checks it first.
     */
    public NativeAdApi nativeAd;

    public int shakeMode;

    /**
     * Read by isSupportShake, and 0 whenever shakeMode is not 1.
     */
    public float shakeSensitivity = 0;

    /**
     * Set only by a bivalence win in notifyBiddingSuccess, and 0 until then.
     */
    public int finalPrice;

    /**
     * 计算二价
     *
     * @param secondPrice 局部二价
     * @return int ecpm
     */
    public int calculateSecondPrice(int secondPrice) {
        if (nativeAd == null) {
            return 0;
        }
        float windPercent = getWindPercent();
        // When the ad's package name is "qhapi", AdxPriceUtils computes the price from the ecpm,
        // the raw bid price, the second price and windPercent instead of the formula below.
        if ("qhapi".equals(nativeAd.getAdPackageName())) {
            return AdxPriceUtils.computeSecondPrice(getEcpm(), getBidPrice(), secondPrice, windPercent);
        }
        int secondEcpm;
        // Without a positive second price, the result is getEcpm() divided by windPercent.
        // Example: ecpm 1000 with windPercent 0.8 gives 1250.
        if (secondPrice <= 0) {
            secondEcpm = (int) (getEcpm() / windPercent);
        } else {
            float ecpmPercent = getPercent();
            if (AdSdk.AdConstants.debug) {
                if ("pdd".equals(nativeAd.getAdPackageName())) {
                    String message = "开始拼多多二价处理" + " 拼多多报价：" + getBidPrice() + " 拼多多真实价格: " + getEcpm() + " 排名第二价格: " + secondPrice
                            + " 百分比：" + ecpmPercent + " windPercent：" + windPercent + " 排名第二的价格：" + secondPrice +
                            " 结算价格：" + (int) ((secondPrice + (float) (getEcpm() - secondPrice) * ecpmPercent) / windPercent);
                } else if ("meituan".equals(nativeAd.getAdPackageName())) {
                    String message = "开始美团二价处理" + " 美团报价：" + getBidPrice() + " mt真实价格: " + getEcpm() + " 排名第二价格: " + secondPrice
                            + " 百分比：" + ecpmPercent + " windPercent：" + windPercent + " 排名第二的价格：" + secondPrice +
                            " 结算价格：" + (int) ((secondPrice + (float) (getEcpm() - secondPrice) * ecpmPercent) / windPercent);
                }
            }
            // Adds the percent value (not ecpmPercent) share of the gap between the second price
            // and this ad's ecpm, divides by windPercent and truncates. Example: ecpm 1000, second
            // price 600, percent 0.5 and windPercent 0.8 give (600 + 400 * 0.5) / 0.8 = 1000.
            secondEcpm = (int) ((secondPrice + (float) (getEcpm() - secondPrice) * ecpmPercent) / windPercent);
        }
        return secondEcpm;
    }

    /**
     * Falls back to 1 without an ad or a strategy, so getEcpm then equals the raw bid price.
     */
    public float getEcpmPercent() {
        if (nativeAd == null) {
            return 1;
        }

        BidStrategy bridgeSlot = nativeAd.getBridgeSlot();
        if (bridgeSlot == null) {
            return 1f;
        }
        return bridgeSlot.ecpmPercent;
    }

    /**
     * Has the same fallback of 1 as getEcpmPercent; it weights the gap to this ad's ecpm in
     * calculateSecondPrice.
     */
    public float getPercent() {
        if (nativeAd == null) {
            return 1;
        }

        BidStrategy bridgeSlot = nativeAd.getBridgeSlot();
        if (bridgeSlot == null) {
            return 1f;
        }
        return bridgeSlot.percent;
    }

    /**
     * Divisor in both second-price formulas; the fallback of 1 leaves the price unscaled.
     */
    public float getWindPercent() {
        if (nativeAd == null) {
            return 1;
        }

        BidStrategy bridgeSlot = nativeAd.getBridgeSlot();
        if (bridgeSlot == null) {
            return 1f;
        }
        return bridgeSlot.windPercent;
    }

    /**
     * Returns false without an ad or a strategy, so notifyBiddingSuccess then passes the price
     * through unchanged.
     */
    public boolean isBivalence() {
        if (nativeAd == null) {
            return false;
        }

        BidStrategy bridgeSlot = nativeAd.getBridgeSlot();
        if (bridgeSlot == null) {
            return false;
        }
        return bridgeSlot.bivalence;
    }

    /**
     * adSource must not be null. The trigger mode comes from the ad's own trigger mode and falls back
     * to the slot's triggerMode when that is 0.
     */
    public void setNativeAd(NativeAdApi adSource) {
        nativeAd = adSource;

        shakeMode = adSource.getTriggerMode();
        if (shakeMode == 0) {
            shakeMode = adSource.getApiSlot().triggerMode;
        }
        // 1 为摇一摇触发
        if (shakeMode == 1) {
            // Sensitivity is tenths of the ad's sensitivity, falling back to the slot's sensibility.
            // Example: 25 gives 2.5. If both are 0 or less, shake stays unsupported.
            shakeSensitivity = adSource.getShakeSensitivity() * 0.1f;
            if (shakeSensitivity <= 0) {
                shakeSensitivity = adSource.getApiSlot().sensibility * 0.1f;
            }
        } else {
            shakeSensitivity = 0;
        }
        String message = "setNativeAd 外部触发方式: " + adSource.getApiSlot().triggerMode
                + " 内部触发方式：" + adSource.getTriggerMode()
                + " 外部灵敏度：" + adSource.getApiSlot().sensibility
                + " 内部灵敏度：" + adSource.getShakeSensitivity()
                + " 触发模式：" + shakeMode
                + " 摇一摇灵敏度：" + shakeSensitivity;
    }
    
    @Override
    public int getAdType() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getAdType();
    }
    
    /**
     * 返回ecpm, 为返回价格乘以配置比例
     *
     * @return int ecpm
     */
    @Override
    public int getEcpm() {
        if (nativeAd == null) {
            return 0;
        }

        YYLog.logD("YYDspNativeAdObj", "广告商dsp" + nativeAd.getAdPackageName() + " 广告返回价格:" + getBidPrice() +
                " 比例（仅拼多多二价使用）: " + getEcpmPercent() + " 权重:" + (nativeAd.getTemplateType() / 100.0f));
        YYLog.logD("YYDspNativeAdObj", "返回的价格：" + (int) (getBidPrice() * getEcpmPercent()));

        // The int cast truncates. Example: a bid price of 1000 with ecpmPercent 0.9 returns 900.
        return (int) (getBidPrice() * getEcpmPercent());
    }
    
    @Override
    public String getId() {
        if (nativeAd == null) {
            return "";
        }
        
        return nativeAd.getId();
    }
    
    @Override
    public String getRequestId() {
        if (nativeAd == null) {
            return "";
        }
        return nativeAd.getRequestId();
    }
    
    @Override
    public boolean isSupportShake() {
        return shakeSensitivity > 0;
    }
    
    @Override
    public boolean isValid() {
        if (nativeAd == null) {
            return false;
        }

        return nativeAd.isValid();
    }

    @Override
    public void onDestroy() {
        if (nativeAd == null) {
            return;
        }
        
        nativeAd.onDestroy();
        // Clearing the reference sends later calls into their null branches, so a second onDestroy
        // does nothing.
        nativeAd = null;
    }
    
    @Override
    public void onPause() {
        if (nativeAd == null) {
            return;
        }
        
        nativeAd.onPause();
    }
    
    @Override
    public void onResume() {
        if (nativeAd == null) {
            return;
        }
        
        nativeAd.onResume();
    }
    
    @Override
    public int getBidPrice() {
        if (nativeAd == null) {
            return 0;
        }
        // Raw price from the ad before any factor is applied; getEcpm and calculateSecondPrice
        // both build on it.
        return nativeAd.getEcpm();
    }
    
    @Override
    public String getDspName() {
        if (nativeAd == null) {
            return "";
        }
        
        return nativeAd.getAdPackageName();
    }
    
    @Override
    public void notifyBiddingSuccess(int adPrice) {
        if (nativeAd == null) {
            YYLog.logD(TAG,"biddingSuccess return: ");
            return;
        }

        // With bivalence, the ad is given the computed second price, which is also kept in
        // finalPrice. Otherwise the ad gets adPrice unchanged and finalPrice is left as it was.
        if (isBivalence()) {
            YYLog.logD(TAG,"isBivalence: ");
            finalPrice = calculateSecondPrice(adPrice);
            nativeAd.setPrice(finalPrice);
        } else {
            YYLog.logD(TAG,"isBivalence false");
            nativeAd.setPrice(adPrice);
        }
    }

    @Override
    public int getFinalPrice() {
        return finalPrice;
    }

    @Override
    public int getRank() {
        if (nativeAd == null) {
            return 0;
        }
        // The rank is read from the ad's style type.
        return nativeAd.getStyleType();
    }

    @Override
    public void notifyLose(int price, int reason, String winAd) {
        if (nativeAd == null) {
            return;
        }
        // Passes the winning price, the reason and the winning ad to the ad's reportEvent; nothing
        // is reported after onDestroy.
        nativeAd.reportEvent(price, reason, winAd);
    }

    @Override
    public int getFormat() {
        if (nativeAd == null) {
            return 0;
        }
        return nativeAd.getMaterialSubType();
    }

    /**
     * The methods from here on return fixed defaults for subclasses to override: null URLs, a book
     * id, priority and bid mode of 0, an empty extra, weight 100 and no direct bid.
     */
    @Override
    public String getTrackingUrl() {
        return null;
    }

    @Override
    public int getBookId() {
        return 0;
    }

    @Override
    public String getExtra() {
        return "";
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public int getBidMode() {
        return 0;
    }

    @Override
    public int getWeight() {
        return 100;
    }

    @Override
    public boolean isDirectBid() {
        return false;
    }

    @Override
    public String getCreativeUrl() {
        return null;
    }
}
