/*
 * Holds three fixed lookup tables that map a reading-theme number from 1 to 8 to color values:
 * TextColors pairs in one and ThemeColors sets in the other two. Fields declared in an interface
 * are implicitly public static final, so each map is one shared instance. final fixes only the
 * reference, though, and the maps themselves stay mutable. A key outside 1 to 8 makes get return
 * null. In all three tables key 7 holds the same values as key 2, and key 8 the same as key 4.
 */
package com.evveza.ad.partner.base.theme;

import java.util.HashMap;

import app.ad.base.style.text.TextColors;
import app.ad.base.style.theme.ThemeColors;

public interface ReadThemeMacro {

    /**
     * 按阅读主题编号的文字颜色
     */
    HashMap<Integer, TextColors> themeBackgroundColors = new HashMap<Integer, TextColors>() {
        {
            // For keys 1 to 5, 7 and 8, the pair equals the second and third values of the same
            // key in themeFullPalettes. For example, key 1 gives 0xff262c1f and 0xff4e5744 in
            // both.
            put(1, new TextColors(
                    0xff262c1f,
                    0xff4e5744
            ));

            put(2, new TextColors(
                    0xff462e0c,
                    0xff716145
            ));

            put(3, new TextColors(
                    0xff222222,
                    0xff666666
            ));

            put(4, new TextColors(
                    0xff4d1a23,
                    0xff9f5f57
            ));

            put(5, new TextColors(
                    0xffb4a79f,
                    0xff988d88
            ));

            put(6, new TextColors(
                    0xff4c4c4c,
                    0xff444444
            ));

            // A separate object with the same values as key 2, so editing one entry does not
            // change the other.
            put(7, new TextColors(
                    0xff462e0c,
                    0xff716145
            ));

            put(8, new TextColors(
                    0xff4d1a23,
                    0xff9f5f57
            ));
        }
    };

    /**
     * 按阅读主题编号的配色方案
     */
    HashMap<Integer, ThemeColors> themeFullPalettes = new HashMap<Integer, ThemeColors>() {
        {
            // The fourth value is 0xffffffff for keys 1 to 4, 7 and 8; only keys 5 and 6 use other
            // values there.
            put(1, new ThemeColors(
                    0xffe0edd3,
                    0xff262c1f,
                    0xff4e5744,
                    0xffffffff,
                    0xff80867a));

            put(2, new ThemeColors(
                    0xfffef5df,
                    0xff462e0c,
                    0xff716145,
                    0xffffffff,
                    0xffb9a685
            ));

            put(3, new ThemeColors(
                    0xffffffff,
                    0xff222222,
                    0xff666666,
                    0xffffffff,
                    0xff9f9f9f));

            put(4, new ThemeColors(
                    0xffffefed,
                    0xff4d1a23,
                    0xff9f5f57,
                    0xffffffff,
                    0xffbf948e
            ));

            put(5, new ThemeColors(
                    0xff3d3735,
                    0xffb4a79f,
                    0xff988d88,
                    0xffada199,
                    0xff68605b));

            put(6, new ThemeColors(
                    0xff222222,
                    0xff444444,
                    0xff4c4c4c,
                    0xffe2e2e2,
                    0xff3a3a3a
            ));

            put(7, new ThemeColors(
                    0xfffef5df,
                    0xff462e0c,
                    0xff716145,
                    0xffffffff,
                    0xffb9a685));

            put(8, new ThemeColors(
                    0xffffefed,
                    0xff4d1a23,
                    0xff9f5f57,
                    0xffffffff,
                    0xffbf948e));
        }
    };


    /**
     * 按阅读主题编号的另一套配色方案
     */
    HashMap<Integer, ThemeColors> themeAltPalettes = new HashMap<Integer, ThemeColors>() {
        {
            // In every key the third and fifth values are equal and repeat the lower 24 bits of
            // the second value under top byte 0xA6; for key 3, 0xff222222 becomes 0xA6222222. The
            // first value uses top byte 0x1A. For keys 2 to 8 it repeats the second value's lower
            // bits, while key 1 uses 0x1A222222.
            put(1, new ThemeColors(
                    0x1A222222,
                    0xff262c1f,
                    0xA6262C1F,
                    0xffd7e3cb,
                    0xA6262C1F
            ));

            put(2, new ThemeColors(
                    0x1A462E0C,
                    0xff462e0c,
                    0xA6462E0C,
                    0xfff5e6c5,
                    0xA6462E0C
            ));

            put(3, new ThemeColors(
                    0x1A222222,
                    0xff222222,
                    0xA6222222,
                    0xfff6f6f6,
                    0xA6222222
            ));

            put(4, new ThemeColors(
                    0x1A4D1A23,
                    0xff4d1a23,
                    0xA64D1A23,
                    0xfffde4e1,
                    0xA64D1A23
            ));

            put(5, new ThemeColors(
                    0x1AB4A79F,
                    0xffb4a79f,
                    0xA6B4A79F,
                    0xff352f2c,
                    0xA6B4A79F
            ));

            // Key 6's second value, 0xff707070, appears in neither of the other tables for key 6.
            put(6, new ThemeColors(
                    0x1A707070,
                    0xff707070,
                    0xA6707070,
                    0xff161616,
                    0xA6707070
            ));

            put(7, new ThemeColors(
                    0x1A462E0C,
                    0xff462e0c,
                    0xA6462E0C,
                    0xfff5e6c5,
                    0xA6462E0C
            ));

            put(8, new ThemeColors(
                    0x1A4D1A23,
                    0xff4d1a23,
                    0xA64D1A23,
                    0xfffde4e1,
                    0xA64D1A23
            ));
        }
    };
}
