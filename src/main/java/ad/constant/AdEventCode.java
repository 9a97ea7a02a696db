/*
 * Event code integers held as interface constants, in two ranges, 60 to 70 and 10 to 16, plus 0.
 */
package ad.constant;

public interface AdEventCode {
    int EVENT_CODE_60 = 60;
    int EVENT_CODE_61 = 61;
    int EVENT_CODE_62 = 62;
    int EVENT_CODE_63 = 63;
    int EVENT_CODE_64 = 64;
    int EVENT_CODE_65 = 65;
    int EVENT_CODE_66 = 66;
    int EVENT_CODE_67 = 67;
    int EVENT_CODE_68 = 68;
    int EVENT_CODE_69 = 69;
    int EVENT_CODE_70 = 70;
    int EVENT_CODE_10 = 10;
    int EVENT_CODE_11 = 11;
    int EVENT_CODE_12 = 12;
    int EVENT_CODE_13 = 13;
    int EVENT_CODE_14 = 14;
    int EVENT_CODE_15 = 15;
    int EVENT_CODE_16 = 16;
    int EVENT_CODE_0 = 0;
}
