/*
 * Stateless helpers that turn vivo NativeResponse fields into the framework's integer codes and
 * button labels, map platform names to codes for loss reports, and log the SDK floor price. The
 * loader and the wrapper call these, and the two logging helpers return at once unless AdManager's
 * platform config has logging enabled.
 */
package app.ad.vivo;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.BaseAdParams;
import com.vivo.mobilead.unified.base.AdParams;

import java.lang.reflect.Field;

import ad.report2.BidReportBean;
import ad.config.AdSlotConfig;
import ad.manager.AdManager;

public class VivoAdUtils {

    // 广告有效时长（毫秒）
    public static long getValidDurationMillis(){
        // 20 × 60 × 1000 = 1,200,000 ms, which is twenty minutes; the product is computed in int
        // and fits well inside that range before it is widened to long.
        return 20 * 60 * 1000;
    }

    /**
     * 获取 物料 按钮文本
     * @param nativeResponse
     * @return
     */
    public static String getActionText(NativeResponse nativeResponse){
        int apkStatus  = nativeResponse.getAPPStatus();
        // Status 0 gives the install label, 1 gives the open label, and every other value,
        // negative ones included, gives the details label.
        switch (apkStatus){
            case 0:
                return "点击安装";
            case 1:
                return "立即打开";
            default:
                return "查看详情";
        }

    }

    /**
     * 获取物料类型：视频返回 2，其余返回 1，为空返回 0
     * @param nativeResponse
     */
    public static int getMaterialType(NativeResponse nativeResponse){
        if(nativeResponse == null){
            return 0;
        }
        int type = nativeResponse.getMaterialMode();
        // Material modes 4 and 5 both map to 2; every other mode, such as 3 or -1, maps to 1.
        switch (type) {
            case 4:
            case 5:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * 广告类型为 2 时返回 12，否则返回 10
     */
    public static int getAdTypeCode(NativeResponse nativeResponse){
        if(nativeResponse.getAdType() == 2){
            return 12;
        }

        return 10;
    }

    /**
     * 广告平台，1、vivo、2、头条、3、广点通、4、快手、5、百度、8、oppo，其余为 10
     */
    public static int getPlatformCode(String planId){
        int planCode = 10;
        // Matching is exact and case-sensitive: "Vivo" or a null planId falls through to 10,
        // because equals on a string literal returns false for null.
        if("vivo".equals(planId)){
            planCode = 1;
        }else if("toutiao".equals(planId)){
            planCode = 2;
        }else if("guangdiantong".equals(planId)){
            planCode = 3;
        }else  if("kuaishou".equals(planId)){
            planCode = 4;
        }else  if("baidu".equals(planId)){
            planCode = 5;
        }else   if("oppo".equals(planId)){
            planCode = 8;
        }

        return planCode;
    }

    /**
     * 返回竞价上报值，为空时返回空串
     */
    public static String getBiddingReportValue(BidReportBean reportBean){
        String result = "";
        // Returns the bean's pkg value as it is; a null bean or a null pkg both give the empty
        // string.
        if(reportBean != null && reportBean.pkg != null){
            result = reportBean.pkg;
        }
        return result;
    }

    /**
     * 开启日志时通过反射读取 SDK 参数中的底价
     */
    public static void logFloorPrice(BaseAdParams adParams,  AdSlotConfig adContentItem) {
        if (!AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            return;
        }

        try {

            // getDeclaredField searches only BaseAdParams's own fields; setAccessible lets the
            // private value be read from the passed instance, and both checked reflection failures
            // are caught and printed.
            Field field = BaseAdParams.class.getDeclaredField("floorPrice");
            field.setAccessible(true);
            String s = "信息流广告，设置底价是: " + field.get(adParams) + " appKey: " + adContentItem.appKey
                    + " 代码位: " + adContentItem.placeId;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启日志时通过反射读取 SDK 参数中的底价
     */
    public static void logFloorPriceWithTag(AdParams adParams, String tag, AdSlotConfig adContentItem) {
        if (!AdManager.getInstance().getPlatConfig().isLogEnabled()) {
            return;
        }

        try {

            // Same reflection read as above, but looked up on AdParams; the tag only prefixes the
            // message.
            Field field = AdParams.class.getDeclaredField("floorPrice");
            field.setAccessible(true);
            String s = tag + "广告，设置底价是: " + field.get(adParams) + " appKey: " + adContentItem.appKey
                    + " 代码位: " + adContentItem.placeId;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
