package shared.reader.app.ui.theme;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Root view of the dialogs and panels that follow the reading theme: it takes the theme's
 * background (night, the brown reading skin, gold, or the default light one).
 */
public class NightThemeView extends FrameLayout {
    public static final int THEME_DEFAULT = 0;
    public static final int THEME_NIGHT = 1;
    public static final int THEME_SKIN = 2;
    public static final int THEME_GOLD = 3;
    private static final int[] BACKGROUNDS = {Color.WHITE, 0xFF1F1F1F, 0xFFE8D9B5, 0xFFFFF3D6};
    private int theme = THEME_DEFAULT;

    public NightThemeView(Context context) {
        this(context, null);
    }

    public NightThemeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyTheme(int theme) {
        this.theme = theme;
        setBackgroundColor(BACKGROUNDS[theme]);
    }

    public void applyNightTheme() {
        applyTheme(THEME_NIGHT);
    }

    public void setNightMode() {
        applyTheme(THEME_NIGHT);
    }

    public void applyNight() {
        applyTheme(THEME_NIGHT);
    }

    public void applySkinTheme() {
        applyTheme(THEME_SKIN);
    }

    public void applySkinFiveTheme() {
        applyTheme(THEME_SKIN);
    }

    public void applyBrown() {
        applyTheme(THEME_SKIN);
    }

    public void setGoldTheme() {
        applyTheme(THEME_GOLD);
    }

    public void setDefaultTheme() {
        applyTheme(THEME_DEFAULT);
    }
}
