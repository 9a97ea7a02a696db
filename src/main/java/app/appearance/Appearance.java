package app.appearance;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import app.animation.AnimationEngine;

/**
 * One look of a control (its Normal or Pressed state): the engine's views named by its children,
 * shown together and hidden together.
 */
public class Appearance {
    private final AnimationEngine host;
    private final List<String> viewNames = new ArrayList<>();
    private Object parent;

    public Appearance(AnimationEngine host) {
        this.host = host;
    }

    /** The control group the control of this look belongs to. */
    public void setParent(Object parent) {
        this.parent = parent;
    }

    public Object getParent() {
        return parent;
    }

    /** Reads the names of the children up to the end tag named element. */
    public boolean parse(XmlPullParser p, String element) {
        try {
            int type;
            while ((type = p.next()) != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG) {
                    String name = p.getAttributeValue(null, "name");
                    if (name != null) {
                        viewNames.add(name);
                    }
                } else if (type == XmlPullParser.END_TAG && p.getName().equals(element)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** Shows the look's views; animate fades them in. */
    public void show(boolean animate) {
        for (String name : viewNames) {
            View view = host.findView(name);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                if (animate) {
                    view.setAlpha(0f);
                    view.animate().alpha(host.opacity).setDuration(150).start();
                }
            }
        }
    }

    public void hide() {
        for (String name : viewNames) {
            View view = host.findView(name);
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }
}
