package com.evveza.adreader.bean.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.evveza.adreader.activity.EvveZaApplication;
import com.google.gson.Gson;

/**
 * The reader's settings: night mode, skin, font size, line spacing, page-flip mode, the
 * eye-protection filter and when the screen may turn off. {@link #save()} keeps them in the app's
 * preferences, {@link #load()} reads them back.
 */
public class ReadSettingInfo {

    private static final String PREFS = "read_setting";
    private static final String KEY = "read_setting_info";
    /** Page colours of skins 1 to 8 (as the reading screen's bars take them); skin 5 is the dark skin. */
    private static final int[] SKIN_BG_COLORS = {0xFFE0EDD3, 0xFFFCF1D8, 0xFFFFFFFF, 0xFFFFEFED, 0xFF2B2623, 0xFF000000, 0xFFFCF1D8, 0xFFFFEFED};
    private static final int NIGHT_BG_COLOR = 0xFF1B1B1B;

    private boolean night;
    private int skin = 1;
    private int fontSize = 18;
    /** The line height as a multiple of the text size (1.3, the menu's 标准, when none was chosen). */
    private float lineSpacing = 1.3f;
    private int flipPageMode;
    /** When the screen may turn off: 0 system, 1 after 5, 2 after 15, 3 after 30 minutes, 4 never. */
    private int closeScreenTime;
    private boolean openEye;

    public boolean isNight() {
        return night;
    }

    public void setNight(boolean night) {
        this.night = night;
    }

    public int getSkin() {
        return skin;
    }

    public void setSkin(int skin) {
        this.skin = skin;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public int getFlipPageMode() {
        return flipPageMode;
    }

    public void setFlipPageMode(int flipPageMode) {
        this.flipPageMode = flipPageMode;
    }

    public int getCloseScreenTime() {
        return closeScreenTime;
    }

    public void setCloseScreenTime(int closeScreenTime) {
        this.closeScreenTime = closeScreenTime;
    }

    /** Whether the eye-protection filter is over the page. */
    public boolean isOpenEye() {
        return openEye;
    }

    public void setOpenEye(boolean openEye) {
        this.openEye = openEye;
    }

    /** The page colour: the night colour in night mode, else the skin's colour. */
    public int getBgColor() {
        if (night) {
            return NIGHT_BG_COLOR;
        }
        int index = skin - 1;
        return index >= 0 && index < SKIN_BG_COLORS.length ? SKIN_BG_COLORS[index] : SKIN_BG_COLORS[0];
    }

    public void save() {
        Context context = EvveZaApplication.getContext();
        if (context != null) {
            prefs(context).edit().putString(KEY, new Gson().toJson(this)).apply();
        }
    }

    /** The saved settings, or the defaults when none were saved. */
    public static ReadSettingInfo load() {
        Context context = EvveZaApplication.getContext();
        String json = context == null ? null : prefs(context).getString(KEY, null);
        if (json != null) {
            try {
                ReadSettingInfo info = new Gson().fromJson(json, ReadSettingInfo.class);
                if (info != null) {
                    return info;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ReadSettingInfo();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
