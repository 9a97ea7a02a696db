/*
 * String event ids as compile-time constants inlined into callers. No two ids are equal, so a
 * string switch or equals comparison picks out exactly one constant. Most have three
 * dash-separated numeric parts, but declaration order does not follow them: EVENT_ID_82 is 12-62-1
 * while EVENT_ID_1 is 12-62-2. Runtime strings must be compared with equals, since == only matches
 * interned literals.
 */
package reader.constants;

public interface EventIds {
    String EVENT_ID_1 = "12-62-2";
    String EVENT_ID_2 = "12-62-3";
    String EVENT_ID_3 = "12-62-4";
    String EVENT_ID_4 = "12-66-1";
    String EVENT_ID_5 = "12-74-1";
    String EVENT_ID_6 = "12-74-2";
    String EVENT_ID_7 = "12-74-3";
    String EVENT_ID_8 = "12-77-1";
    String EVENT_ID_9 = "12-77-2";
    String EVENT_ID_10 = "12-77-3";
    String EVENT_ID_11 = "12-77-4";
    String EVENT_ID_12 = "12-77-5";
    String EVENT_ID_13 = "12-78-1";
    String EVENT_ID_14 = "12-79-1";
    String EVENT_ID_15 = "12-81-1";
    String EVENT_ID_16 = "77-1-1";
    String EVENT_ID_17 = "77-1-2";
    String EVENT_ID_18 = "84-1-1";
    String EVENT_ID_19 = "84-1-2";
    String EVENT_ID_20 = "84-1-3";
    String EVENT_ID_21 = "84-1-4";
    String EVENT_ID_22 = "84-1-5";
    String EVENT_ID_23 = "4-3-1";
    String EVENT_ID_24 = "4-4-1";
    String EVENT_ID_25 = "12-27-1";
    String EVENT_ID_26 = "12-27-2";
    String EVENT_ID_27 = "12-27-3";
    String EVENT_ID_28 = "12-27-4";
    String EVENT_ID_29 = "12-27-5";
    String EVENT_ID_30 = "12-23-3";
    String EVENT_ID_31 = "12-23-4";
    String EVENT_ID_32 = "12-23-8";
    String EVENT_ID_33 = "12-23-6";
    String EVENT_ID_34 = "12-16-1";
    String EVENT_ID_35 = "12-3-15";
    String EVENT_ID_36 = "12-3-16";
    String EVENT_ID_37 = "12-3-22";
    String EVENT_ID_38 = "12-3-23";
    String EVENT_ID_39 = "12-3-24";
    String EVENT_ID_40 = "12-3-25";
    String EVENT_ID_41 = "30-3-1";
    String EVENT_ID_42 = "46-1-1";
    String EVENT_ID_43 = "12-3-19";
    String EVENT_ID_44 = "12-3-20";
    String EVENT_ID_45 = "12-3-21";
    String EVENT_ID_46 = "46-2-1";
    String EVENT_ID_47 = "46-1-2";
    String EVENT_ID_48 = "4-2-1";
    /**
     * These two are plain words, not dashed ids, so parsing that splits on dashes does not apply
     * to them.
     */
    String EVENT_ID_49 = "show";
    String EVENT_ID_50 = "click";
    String EVENT_ID_51 = "12-28-5";
    String EVENT_ID_52 = "12-28-6";
    String EVENT_ID_53 = "12-28-8";
    String EVENT_ID_54 = "12-28-9";
    String EVENT_ID_55 = "12-28-10";
    String EVENT_ID_56 = "12-28-7";
    /**
     * A scheme-style string rather than a dashed id; it holds slashes and a colon but no dashes.
     */
    String EVENT_ID_57 = "examplereader://bookStore/bookRead";
    /**
     * Word-style ids with underscores; like the scheme-style entry, they do not follow the dashed
     * pattern.
     */
    String EVENT_ID_58 = "reader_screen";
    String EVENT_ID_59 = "reader_open";
    String EVENT_ID_60 = "reader_chapter";
    String EVENT_ID_61 = "12-3-1";
    String EVENT_ID_62 = "12-3-2";
    String EVENT_ID_63 = "12-3-3";
    String EVENT_ID_64 = "reader_banner";
    String EVENT_ID_65 = "12-3-4";
    String EVENT_ID_66 = "12-3-13";
    String EVENT_ID_67 = "12-3-5";
    String EVENT_ID_68 = "12-3-6";
    String EVENT_ID_69 = "12-3-7";
    String EVENT_ID_70 = "12-3-8";
    String EVENT_ID_71 = "12-3-14";
    String EVENT_ID_72 = "12-3-17";
    String EVENT_ID_73 = "12-3-18";
    String EVENT_ID_74 = "30-3-2";
    String EVENT_ID_75 = "30-3-3";
    String EVENT_ID_76 = "66-1-1";
    String EVENT_ID_77 = "66-1-2";
    String EVENT_ID_78 = "66-1-6";
    String EVENT_ID_79 = "66-1-7";
    String EVENT_ID_80 = "66-1-8";
    String EVENT_ID_81 = "12-52-1";
    String EVENT_ID_82 = "12-62-1";
}
