/*
 * Holds the five color values of an ad theme: background, title, description, button text and app
 * info, each set once by the constructor and kept in a public field.
 */
package app.ad.base.style.theme;

public class ThemeColors {

    public int bgColor;

    public int titleColor;

    public int descColor;

    public int buttonTextColor;

    public int appInfoColor;


    public ThemeColors(int bgColor, int titleColor, int descColor, int buttonTextColor, int appInfoColor) {
        this.bgColor = bgColor;
        this.titleColor = titleColor;
        this.descColor = descColor;
        this.buttonTextColor = buttonTextColor;
        this.appInfoColor = appInfoColor;
    }
}
