package app.media2;

import android.content.Context;
import android.widget.TextView;

import app.animation.AnimationEngine;

/**
 * A text element of an animation template; the engine's facade sets its text (showText).
 */
public class LabelView extends TextView {

    public LabelView(AnimationEngine host) {
        this(host.context);
    }

    public LabelView(Context context) {
        super(context);
    }

    /** Shows text (null shows nothing). */
    public void showText(String text) {
        setText(text == null ? "" : text);
    }
}
