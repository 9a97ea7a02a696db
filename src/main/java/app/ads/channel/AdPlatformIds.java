/*
 * Platform identifier strings that other code compares with equals to tell ad channels apart.
 */
package app.ads.channel;

/**
 * 广告平台标识常量集合。
 */
public interface AdPlatformIds {
    String GUANGDIANTONG = "guangdiantong";
    String BAIDU = "baidu";
    String TOUTIAO = "toutiao";
    String KUAISHOU = "kuaishou";
    String QTT = "qtt";
    String JDSDK = "jdsdk";
    String HCSDK = "hcsdk";
    String TANXSDK = "tanxsdk";
    String DOMOB = "domob";
    String HONOR = "honor";
    String SIGMOBSDK = "sigmobsdk";
    String FANWEISDK = "fanweisdk";
    String GALTEDOR = "galtedor";
    /**
     * Unlike the other platform values, this one is upper case, so equals against a lower-case
     * "shbz" will not match.
     */
    String SHBZ = "SHBZ";
    String VIVO = "vivo";
    String YYXXQ = "yyxxq";
    String NEW_API_KEY_FIELD = "NEW_API_KEY";
    String OPPO = "oppo";
}
