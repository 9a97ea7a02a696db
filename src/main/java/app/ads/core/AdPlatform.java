/*
 * String identifiers, one for each ad platform. Match on the value, not on the constant name,
 * since values such as those of PLATFORM_OWN and PLATFORM_RENRIMEX differ from their names.
 */
package app.ads.core;

public interface AdPlatform {
    String PLATFORM_PDD = "pdd";
    String PLATFORM_YJ = "yj";
    String PLATFORM_KDXF = "kdxf";
    String PLATFORM_BX = "bx";
    String PLATFORM_LX = "lx";
    String PLATFORM_MEITUAN = "meituan";
    String PLATFORM_JUMO = "jumo";
    String PLATFORM_JIXIN = "jixin";
    String PLATFORM_OWN = "evveza";
    String PLATFORM_OWN_QUICK_APP = "yueyoukuaiyingyong";
    String PLATFORM_TOUTIAO = "toutiaoapi";
    String PLATFORM_HUAWEI = "huaweiapi";
    String PLATFORM_TAIRUI = "tairui";
    String PLATFORM_360 = "360api";
    String PLATFORM_JDTG = "jdtgapi";
    String PLATFORM_RENRIMEX = "pexinapi";
    String PLATFORM_YYDSP = "yydsp";
    String PLATFORM_LOCAL = "local_api_ad"; //LOCAL API.
    String PLATFORM_YYTS = "yytsapi";
    String PLATFORM_ZYGH = "zyghapi";
    String PLATFORM_QH = "qhapi";
    String PLATFORM_OPPO = "oppo";
    String PLATFORM_SHIDAI = "shidaiapi";
    String PLATFORM_XHLY = "xhlyapi";
    String PLATFORM_XXLY = "xxlyapi";
    /**
     * PLATFORM_OPPO and PLATFORM_OPPO_API are separate ids, "oppo" and "oppoapi", so a check
     * against one will not match the other.
     */
    String PLATFORM_OPPO_API = "oppoapi";
    String PLATFORM_VIVO = "vivoapi";
}
