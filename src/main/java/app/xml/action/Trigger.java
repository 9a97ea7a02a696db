package app.xml.action;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import app.animation.AnimationEngine;

/**
 * Runs its actions, in order, when its event happens (event: "click", "down", "up", "double" ...).
 * Its XML children are the actions: Command, Sound, SoundCommand and VariableCommand.
 */
public class Trigger {
    public String event;
    public final ArrayList<ViewElement> actions = new ArrayList<>();
    private final AnimationEngine host;

    public Trigger(AnimationEngine host) {
        this.host = host;
    }

    public void fire() {
        for (ViewElement action : actions) {
            action.execute();
        }
    }

    private ViewElement create(String tag) {
        switch (tag) {
            case "Command":
                return new ActionElement(host);
            case "Sound":
                return new SoundAction(host);
            case "SoundCommand":
                return new ConditionalSoundAction(host);
            case "VariableCommand":
                return new DelayedExpressionAction(host);
            default:
                return null;
        }
    }

    /** Reads the trigger's event and its actions up to the end tag named parent. */
    public boolean parse(XmlPullParser p, String parent) {
        try {
            event = p.getAttributeValue(null, "action");
            if (event == null) {
                event = p.getAttributeValue(null, "event");
            }
            int type;
            while ((type = p.next()) != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG) {
                    String tag = p.getName();
                    ViewElement action = create(tag);
                    if (action != null && action.parse(p, tag)) {
                        actions.add(action);
                    }
                } else if (type == XmlPullParser.END_TAG && p.getName().equals(parent)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
