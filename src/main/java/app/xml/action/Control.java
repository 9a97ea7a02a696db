/*
 * Implements a rectangular touch control read from XML. parse builds x, y, w, h and visibility
 * expressions with this control as their listener, sets the bounds, consumes child Trigger, Normal
 * and Pressed tags up to the matching end tag, and then registers with its ControlGroup. The touch
 * callbacks fire triggers by event name: scrollTo fires "down", setPosition fires "up", cancel
 * fires "click" and release fires "double". Each of them also swaps which Appearance is shown.
 * Visibility changes arrive through onAdded, onRemoved and onPropertyChanged, and they set the
 * hidden flag.
 */
package app.xml.action;

import android.graphics.RectF;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import app.animation.AnimationEngine;
import app.animation.listener.Movable;
import app.animation.listener.Named;
import app.appearance.Appearance;
import app.media2.ControlGroup;
import app.template.expr.AttributeValue;

public class Control implements AttributeValue.Touchable,Movable, Named {
    public ControlGroup parent;
    public String name;
    public boolean hidden;
    public AnimationEngine host;
    /**
     * Rectangle used by canMove for hit tests. After layout it is in the parent group's offset
     * coordinates; the bounds set during parse do not include that offset.
     */
    public RectF bounds;
    public Appearance normalState;
    public Appearance pressedState;
    public AttributeValue xValue;
    public AttributeValue yValue;
    public AttributeValue widthValue;
    public AttributeValue heightValue;
    public AttributeValue visibilityValue;
    public ArrayList<Trigger> triggers;
    public Control(AnimationEngine host) {
        this.host = host;
        bounds = new RectF();
        triggers = new ArrayList<Trigger>();
    }
    /**
     * Called with the parser on a START_TAG; tags other than Trigger, Normal and Pressed are
     * ignored. An Appearance that fails to parse is set back to null, so later show and hide calls
     * skip it. Each Appearance gets the parent group before it parses.
     */
    private void parseChild(XmlPullParser p) {
        if ("Trigger".equals(p.getName())) {
            Trigger trigger = new Trigger(host);
            if (trigger.parse(p, "Trigger")) {
                triggers.add(trigger);
            }
        } else if(p.getName().equals("Normal")) {
            normalState = new Appearance(host);
            normalState.setParent(parent);
            if(!normalState.parse(p, "Normal")) {
                normalState = null;
            }
        } else if (p.getName().equals("Pressed")) {
            pressedState = new Appearance(host);
            pressedState.setParent(parent);
            if (!pressedState.parse(p, "Pressed")) {
                pressedState = null;
            }
        }
    }
    @Override
    public boolean isActive() {
        // Returns true when the control is hidden, or when the parent group's scale is not exactly
        // 1. A visible control with no parent returns false.
        if (hidden) return true;

        if (parent!= null)
            return (parent.getScale() != 1);

        return false;
    }

    @Override
    public void translate(float dX, float dY) {

    }

    @Override
    public void setName(String name) {

    }

    @Override
    public void flingBy(float distanceX, float distanceY) {

    }

    /**
     * Fires every trigger whose event is "click", then shows the pressed appearance and hides the
     * normal one.
     */
    @Override
    public void cancel() {
        for (Trigger trigger : triggers) {
            if (trigger.event != null && trigger.event.equals("click")) {
                trigger.fire();
            }
        }
        if (pressedState != null) {
            pressedState.show(true);
        }
        if (normalState != null) {
            normalState.hide();
        }
    }

    @Override
    public void onAdded(String element) {
        // "true" clears hidden, "false" sets it, and "toggle" flips it. Any other string leaves
        // hidden unchanged.
        if (element.equals("true")) {
            hidden = false;
        } else if (element.equals("false")) {
            hidden = true;
        } else if (element.equals("toggle")) {
            hidden = !hidden;
        }
    }

    @Override
    public void onRemoved(String element) {
        // Uses the same rules as onAdded, so "toggle" flips the flag on both add and remove.
        onAdded(element);
    }

    @Override
    public void release() {
        for (Trigger t : triggers) {
            if (t.event !=  null && t.event.equals("double")) {
                t.fire();
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void onPropertyChanged(String name, float newValue) {
        // If visibilityValue is null, its name defaults to "visibility". A matching name makes the
        // control hidden when newValue is 0 or less (0.5 shows it, 0 hides it). Any other property
        // change recomputes the bounds.
        String visibilityValueStr = valueOrDefault(visibilityValue, "visibility");
        if (name != null && name.equals(visibilityValueStr)) {
            hidden = !(newValue > 0);
        } else {
            layout();
        }
    }

    @Override
    public void setPosition(float x, float y) {
         for (Trigger t : triggers) {
            if (t.event !=  null && t.event.equals("up")) {
                t.fire();
            }
         }
        if (pressedState != null) {
            pressedState.show(true);
        }
        if (normalState != null) {
            normalState.hide();
        }
    }
    @Override
    public boolean canMove(float x, float y) {
        // Uses RectF.contains: left and top are inclusive, right and bottom exclusive, and an
        // empty rectangle never matches.
        return bounds.contains(x, y);
    }

    @Override
    public void scrollTo(float x, float y) {

        // A down event shows the normal appearance and hides the pressed one; setPosition and
        // cancel do the reverse.
        for (Trigger t : triggers) {
            if (t.event != null && t.event.equals("down")) {
                t.fire();
            }
        }
        if (pressedState != null) {
            pressedState.hide();
        }
        if (normalState!= null) {
            normalState.show(true);
        }
  }
    public String valueOrDefault(AttributeValue value, String def) {
        return value != null ? value.text : def;
    }
    /**
     * Does nothing unless all four expressions exist. For example, x=10, y=20, w=100, h=50 gives
     * (10, 20, 110, 70), which is then shifted by the parent's offset.
     */
    public void layout() {
        if (xValue == null
                || yValue == null
                || widthValue == null
                || heightValue == null) return;
        bounds.set(xValue.getValue(),
                yValue.getValue(),
                xValue.getValue() + widthValue.getValue(),
                yValue.getValue() + heightValue.getValue());

        if (parent != null) {
            bounds.offset(parent.getOffsetX(),
                    parent.getOffsetY());
        }
    }
    public void setParent(ControlGroup parent) {
        this.parent = parent;
    }
    public boolean parse(XmlPullParser p, String parent) {
        try {
            name = p.getAttributeValue(null, "name");
            // The position and size expressions default to 0 and report changes to this control.
            // The visibility expression is named "visibility" and is passed 1f.
            xValue = new AttributeValue(host, null, p.getAttributeValue(null, "x"), 0f, this, true);
            yValue = new AttributeValue(host, null, p.getAttributeValue(null, "y"), 0f, this, true);
            widthValue = new AttributeValue(host, null, p.getAttributeValue(null, "w"), 0f, this, true);
            heightValue = new AttributeValue(host, null, p.getAttributeValue(null, "h"), 0f, this, true);
            visibilityValue = new AttributeValue(host, "visibility", p.getAttributeValue(null, "visibility"), 1f, this, false);
            bounds.set(xValue.getValue(),
                    yValue.getValue(),
                    xValue.getValue() + widthValue.getValue(),
                    yValue.getValue() + heightValue.getValue());
            int event;
            // Reads events until the end tag whose name equals parent; end tags of nested children
            // are passed over. If the document ends first, the loop exits and parse returns false.
            while((event =  p.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    parseChild(p);
                } else if (event == XmlPullParser.END_TAG) {
                    // Only a complete parse ends with the normal appearance hidden, the pressed
                    // one shown, and the control added to its group.
                    if (p.getName().equals(parent)) {
                        if (normalState != null)
                            normalState.hide();
                        if (pressedState != null)
                            pressedState.show(true);
                        if (this.parent != null)
                            this.parent.addControl(this);
                        return true;
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure is printed and parse returns false, so the control is never added to its
            // group.
            t.printStackTrace();
        }
        return false;
    }
}
