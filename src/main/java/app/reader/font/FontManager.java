package app.reader.font;

import com.evveza.adreader.activity.EvveZaApplication;

import java.io.File;

/**
 * Where the reading fonts are kept once downloaded (by ReadApi): files/fonts/{fontId}.ttf.
 */
public final class FontManager {
    private FontManager() {
    }

    /** The file of the font; it exists only after the font was downloaded. 0 is the system font. */
    public static File getFontFile(int fontId) {
        if (fontId == 0) {
            return null;
        }
        return new File(new File(EvveZaApplication.getContext().getFilesDir(), "fonts"), fontId + ".ttf");
    }
}
