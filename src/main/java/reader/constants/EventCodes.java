/*
 * Maps names to int event codes as interface constants. All 62 values are distinct, so they can
 * serve together as case labels in one switch. They are neither contiguous nor in declaration
 * order, so code must not step through them as a range or index by them. As compile-time constants
 * they are inlined into callers, and a changed value reaches only classes recompiled against it.
 */
package reader.constants;

public interface EventCodes {
    int EVENT_1 = 667;
    int EVENT_2 = 668;
    int EVENT_3 = 10000;
    /**
     * EVENT_4 is too large for a short or char, so it must be held as an int.
     */
    int EVENT_4 = 16711680;
    int EVENT_5 = 58;
    int EVENT_6 = 59;
    int EVENT_7 = 61;
    int EVENT_8 = 62;
    int EVENT_9 = 63;
    int EVENT_10 = 64;
    int EVENT_11 = 65;
    int EVENT_12 = 66;
    int EVENT_13 = 67;
    int EVENT_14 = 68;
    int EVENT_15 = 72;
    int EVENT_16 = 74;
    int EVENT_17 = 75;
    int EVENT_18 = 76;
    int EVENT_19 = 78;
    int EVENT_20 = 79;
    int EVENT_21 = 80;
    int EVENT_22 = 1;
    int EVENT_23 = 55;
    int EVENT_24 = 56;
    int EVENT_25 = 57;
    int EVENT_26 = 3;
    int EVENT_27 = 4;
    int EVENT_28 = 5;
    int EVENT_29 = 11;
    int EVENT_30 = 14;
    int EVENT_31 = 15;
    int EVENT_32 = 18;
    int EVENT_33 = 19;
    int EVENT_34 = 20;
    int EVENT_35 = 21;
    int EVENT_36 = 22;
    int EVENT_37 = 23;
    int EVENT_38 = 24;
    int EVENT_39 = 25;
    int EVENT_40 = 30;
    int EVENT_41 = 32;
    int EVENT_42 = 41;
    int EVENT_43 = 42;
    int EVENT_44 = 29;
    int EVENT_45 = 43;
    int EVENT_46 = 44;
    int EVENT_47 = 45;
    int EVENT_48 = 47;
    int EVENT_49 = 48;
    int EVENT_50 = 49;
    int EVENT_51 = 50;
    int EVENT_52 = 51;
    int EVENT_53 = 54;
    int EVENT_54 = 81;
    int EVENT_55 = 82;
    int EVENT_56 = 83;
    int EVENT_57 = 84;
    int EVENT_58 = 85;
    int EVENT_59 = 86;
    int EVENT_60 = 87;
    int EVENT_61 = 88;
    int EVENT_62 = 666;
}
