/*
 * Holds Trigger children read from XML and fires those whose event string equals a given name.
 * fire walks the list in order, skips triggers with a null event, and fires every match, including
 * duplicates.
 */
package app.xml.action;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.animation.AnimationEngine;

public class TriggerList {
    public ArrayList<Trigger> triggers;
    public AnimationEngine host;
    public TriggerList(AnimationEngine host) {
        this.host = host;
        triggers = new ArrayList<Trigger>();
    }
    public void fire(String event) {
        for (Trigger trigger : triggers) {
            if (trigger.event != null
                    && trigger.event.equals(event)) {
                trigger.fire();
            }
        }
    }
    /**
     * Consumes parser events until the end tag named parent and returns true there. Only Trigger
     * start tags create entries, and a Trigger that fails to parse is dropped. Returns false if
     * the document ends first or any exception is caught.
     */
    public boolean parse(XmlPullParser p, String parent) {
       try {
            int event;
            while ((event = p.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    if (p.getName().equals("Trigger")) {
                        Trigger child = new Trigger(host);
                        if (child.parse(p, "Trigger")) {
                            this.triggers.add(child);
                        }
                    }
               } else if (event == XmlPullParser.END_TAG) {
                    if (p.getName().equals(parent)) {
                        return true;
                    }
               }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (Throwable w) {
            w.printStackTrace();
        }
        return false;
    }
}
