package app.xml.action;

import android.graphics.RectF;

import org.xmlpull.v1.XmlPullParser;

import app.animation.AnimationEngine;
import app.template.expr.AttributeValue;
import app.template.expr.TemplateValue;

/**
 * One action of a trigger, read from its XML element: it runs (execute) when the trigger fires,
 * if its condition is not 0, after delay ms while delayCondition is 1.
 */
public abstract class ViewElement {
    protected final AnimationEngine host;
    protected final AnimationEngine engine;
    protected AttributeValue condition;
    protected AttributeValue delayCondition;
    protected int delay;
    /** The value a command hands on (a Payload child's "value"), or null. */
    protected TemplateValue payload;
    /** The area the action is about (x, y, w, h attributes). */
    protected RectF bounds = new RectF();
    protected String label;
    protected int mode;
    protected TemplateValue textTemplate;
    protected String options;

    public ViewElement(AnimationEngine engine) {
        this.host = engine;
        this.engine = engine;
        condition = new AttributeValue(engine, null, null, 1f, null, false);
        delayCondition = new AttributeValue(engine, null, null, 1f, null, false);
    }

    public abstract void execute();

    public abstract boolean parse(XmlPullParser parser, String name);

    private static float number(XmlPullParser p, String name) {
        String value = p.getAttributeValue(null, name);
        if (value == null) {
            return 0f;
        }
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** The attributes all actions may have: label, mode, text, options and the area. */
    protected void parseCommonAttributes(XmlPullParser p) {
        label = p.getAttributeValue(null, "label");
        mode = (int) number(p, "mode");
        String text = p.getAttributeValue(null, "text");
        if (text != null) {
            textTemplate = new TemplateValue(engine, text, null);
        }
        options = p.getAttributeValue(null, "options");
        float x = number(p, "x");
        float y = number(p, "y");
        bounds.set(x, y, x + number(p, "w"), y + number(p, "h"));
    }

    /** Reads the children of the current element up to its end tag: a Payload sets the payload. */
    protected void parseChild(XmlPullParser p) throws Exception {
        String element = p.getName();
        parseCommonAttributes(p);
        int event;
        while ((event = p.next()) != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && "Payload".equals(p.getName())) {
                String value = p.getAttributeValue(null, "value");
                if (value != null) {
                    payload = new TemplateValue(engine, value, null);
                }
            } else if (event == XmlPullParser.END_TAG && element != null && element.equals(p.getName())) {
                return;
            }
        }
    }
}
