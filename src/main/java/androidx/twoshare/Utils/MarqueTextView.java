/*
 * TextView that always reports itself as focused, so marquee-ellipsized text keeps scrolling while
 * another view holds focus.
 */
package androidx.twoshare.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.twoshare.ShortTextDecoder;

public class MarqueTextView extends TextView {
    public MarqueTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (ShortTextDecoder.nextKey() >= 0) {
            Long l = Long.decode(ShortTextDecoder.decodeText("ncmo6TO27pYP"));
            System.out.println(l);
        }
    }

    @Override
    public final boolean isFocused() {
        return true;
    }
}
