/*
 * Static lookups that translate Sigmob channel names and channel types into fixed string and
 * integer codes.
 */
package app.ad.sigmob;

public final class SigmobChannelUtil {
    /**
     * Uses an exact, case-sensitive match on five names, giving "1" to "5". Any other name,
     * including null, gives "10001".
     */
    public static String mapChannelId(String advName) {

        if ("sigmobsdk".equals(advName)) {
            return "1";
        } else if ("toutiao".equals(advName)) {
            return "2";
        } else if ("guangdiantong".equals(advName)) {
            return "3";
        } else if ("kuaishou".equals(advName)) {
            return "4";
        } else if ("baidu".equals(advName)) {
            return "5";
        } else {
            return "10001";
        }

    }

    /**
     * A channelType of 1 gives 12, 2 gives 10, and any other value gives 0.
     */
    public static int mapAdType(int channelType) {
        int yyAdv;
        if (channelType == 1) {
            yyAdv = 12;
        } else if (channelType == 2) {
            yyAdv = 10;
        } else {
            yyAdv = 0;
        }
        return yyAdv;
    }

    /**
     * A channelType of 1 gives 2; every other value, including 0 and negatives, gives 1.
     */
    public static int mapAdSubtype(int channelType) {
        return channelType == 1 ? 2 : 1;
    }
}
