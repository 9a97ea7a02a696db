/*
 * Holds a title and description color pair, both set by the constructor.
 */
package app.ad.base.style.text;

public class TextColors {

    public TextColors(int titleColor, int descColor) {
        this.titleColor = titleColor;
        this.descColor = descColor;
    }

    public int descColor;
    public int titleColor;
}
