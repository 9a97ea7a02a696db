/*
 * Keeps two static maps: report beans per site id stored by addReportBean, and bid configs keyed
 * by identify, which setBiddingConfigs replaces as a whole. buildReport looks up the bidding ad's
 * config and samples by its ratio. Only when sampled and a winner name exists does it rescale the
 * win price, copy the factor, and optionally expose the winner, title, user name and package.
 * Lookups fall back to neutral values when the ad has no entry, so configs must be set before
 * buildReport can rewrite anything.
 */
package ad.report2;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evveza.common.YYLog;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import app.ad.config.bean.AaReportBean;

import common.annotation.bid.BidMarker;

public class BiddingManager {
    /**
     * Holds one bean per site id; a later addReportBean for the same site replaces the earlier
     * bean.
     */
    public static HashMap<Integer, BidReportBean> reportBeans = new HashMap<>();

    public static HashMap<String, AaReportBean> bidConfigs = new HashMap<>();

    public static void addReportBean(int siteId, int price, String ad) {
        BidReportBean bean = new BidReportBean();
        bean.setPrice(price);
        bean.setWinAd(ad);
        String log = "添加某一场景使用广告，当前场景广告位: " + siteId +
                " 广告价格: " + price + " 广告商: " + ad;

        reportBeans.put(siteId, bean);
    }

    @BidMarker
    public static BidReportBean buildReport(int biddingPrice, String biddingAd, int winPrice, String winAd, boolean isBidding,
                                            String adTitle, String adUserName, String adPkg) {
        BidReportBean bean = new BidReportBean();
        // Starts with the bidding price; this is overwritten below only when the report is
        // sampled.
        bean.setPrice(biddingPrice);
        bean.setBidding(isBidding);
        boolean biddingAdSampling = shouldSample(biddingAd);

        YYLog.logD("GDTBidding", "biddingAd:" + biddingAd +
                " getReportBean 竞胜方：" + winAd + " 竞胜价格：" + winPrice + " 是否上报其他信息: " + biddingAdSampling);
        // Needs both a passing sample and a non-empty winner; otherwise the bean carries only the
        // price and the bidding flag.
        if (biddingAdSampling && !TextUtils.isEmpty(winAd)) {

            int newPrice = computeWinPrice(biddingAd, winPrice);
            int priceFactor = getWinRatio(biddingAd);
            String injectAd = getWinAd(biddingAd, winAd);
            bean.setPrice(newPrice);
            bean.setPriceFactor(priceFactor);
            bean.setWinAd(injectAd);
            if (shouldReportTitle(biddingAd)) {
                bean.setTitle(adTitle);
                bean.setUserName(adUserName);
            }
            bean.setPkg(adPkg);
        }
        YYLog.logD("GDTBidding", "biddingAd:" + biddingAd +
                " price:" + bean.price + " getReportBean " +
                "竞胜方：" + bean.winAd + " 竞胜广告标题：" + bean.title + " 竞胜广告主名称：" + bean.userName);
        return bean;
    }

    public static BidReportBean getReportBean(int siteId) {

        return reportBeans.get(siteId);
    }

    public static int computeWinPrice(String biddingAd, int winPrice) {
        AaReportBean bean = bidConfigs.get(biddingAd);
        if (bean == null) {
            return winPrice;
        }
        // The factor is a percentage: winPrice 250 with factor 80 gives 250*80/100 = 200, and
        // integer division drops any remainder.
        return winPrice * bean.priceFactor / 100;
    }

    public static int getWinRatio(String biddingAd) {
        AaReportBean bean = bidConfigs.get(biddingAd);
        return bean == null ? 0 : bean.priceFactor;
    }

    public static String getWinAd(String biddingAd, String winAd) {
        AaReportBean bean = bidConfigs.get(biddingAd);
        if (bean == null) {
            return "";
        }
        // The winner name is exposed only when isReturnInfo is exactly 1.
        if (bean.isReturnInfo == 1) {
            return winAd;
        }
        return "";
    }

    /**
     * 按配置的抽样比例决定是否上报竞胜信息
     */
    public static boolean shouldSample(String biddingAd) {
        if (!bidConfigs.containsKey(biddingAd)) {
            return false;
        }
        AaReportBean bean = bidConfigs.get(biddingAd);
        if (bean == null || bean.samplingRatio <= 0) {
            return false;
        }
        // random runs from 1 to 100, so samplingRatio 30 passes on draws 1 to 30 (about 30%), and
        // a ratio of 100 or more always passes.
        int random = new Random().nextInt(100) + 1;
        String log = "isControlBiddingAd 333 " + "随机值: " + random + " 配置抽样: " + bean.samplingRatio;
        return random <= bean.samplingRatio;
    }

    public static boolean shouldReportTitle(String biddingAd) {
        if (!bidConfigs.containsKey(biddingAd)) {
            return false;
        }
        AaReportBean bean = bidConfigs.get(biddingAd);
        return bean != null && bean.returnAdName == 1;
    }

    public static void setBiddingConfigs(List<AaReportBean> list) {
        // Clearing first means a null list leaves no configs, which turns off every rewrite in
        // buildReport.
        bidConfigs.clear();
        if (list == null) {
            return;
        }
        for (AaReportBean reportBean : list) {
            // When two entries share an identify value, the later one wins.
            bidConfigs.put(reportBean.identify, reportBean);
        }
        String log = "setBiddingReportConfig: " + new Gson().toJson(bidConfigs);
    }

}
