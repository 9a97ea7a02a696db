/*
 * Shared configuration values as interface constants, implicitly public static final; the
 * primitive and String ones are compile-time constants copied into each class that uses them, so a
 * changed value needs those classes rebuilt. Several names share a value, for example CONFIG_4,
 * CONFIG_6 and CONFIG_9 are all 1, so they cannot be told apart at runtime.
 */
package reader.constants;

public interface ConfigConstants {
    int CONFIG_1 = 1004;
    int CONFIG_2 = 5;
    int CONFIG_3 = 30;
    int CONFIG_4 = 1;
    int CONFIG_5 = 2;
    int CONFIG_6 = 1;
    int CONFIG_7 = 2;
    int CONFIG_8 = 3;
    int CONFIG_9 = 1;
    int CONFIG_10 = 2;
    int CONFIG_11 = 1;
    /**
     * Adding any positive int overflows: CONFIG_12 + 1 wraps to Integer.MIN_VALUE.
     */
    int CONFIG_12 = Integer.MAX_VALUE;
    int CONFIG_13 = 1;
    /**
     * Being a constant false, any if (ENABLED_FLAG) block in callers is dropped at compile time.
     */
    boolean ENABLED_FLAG = false;
    int CONFIG_14 = 1001;
    int CONFIG_15 = 1002;
    int CONFIG_16 = 1003;
    int CONFIG_17 = 2;
    int CONFIG_18 = 1;
    float CONFIG_19 = 0.833333f;
    int CONFIG_20 = 1;
    int CONFIG_21 = 1;
    int CONFIG_22 = 2;
    String SCREEN_CLICK_RECORD = "screen_click.record";
    String REWARD_PLAY = "rewardplay";
    String REWARD_CLOSE = "rewardclose";
    int CONFIG_23 = 3;
    int CONFIG_24 = 2;
    int CONFIG_25 = 1;
    int CONFIG_26 = 10000;
    int CONFIG_27 = 120;
    String OTHER = "other";
    long CONFIG_28 = 30000;
    long CONFIG_29 = 60000;
    long CONFIG_30 = 1200000;
    String LIVE = "live";
    long CONFIG_31 = 1800000;
    long CONFIG_32 = 2400000;
    long CONFIG_33 = 2700000;
    long CONFIG_34 = 3000000;
    long CONFIG_35 = 6600000;
    long CONFIG_36 = 3600000;
    long CONFIG_37 = 10800000;
    long CONFIG_38 = 86400;
    String WX_APP_ID = "YOUR_WECHAT_APP_ID";
}
