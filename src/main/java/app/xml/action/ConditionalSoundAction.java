/*
 * Controls a named engine sound from XML attributes. parse stores the name, the optional src and
 * three attribute expressions. execute either sets the sound's volume, or prepares the sound and
 * changes its play state, depending on which of those attributes produce values.
 */
package app.xml.action;

import app.animation.AnimationEngine;
import app.template.expr.AttributeValue;

import org.xmlpull.v1.XmlPullParser;

public class ConditionalSoundAction extends ViewElement {
    private String name;
    private String src;
    private AttributeValue playCondition;
    private AttributeValue soundCondition;
    private AttributeValue resetCondition;

    public ConditionalSoundAction(AnimationEngine engine) {
        super(engine);
    }

    @Override
    public void execute() {
        // -1 means the "sound" attribute was not given
        if (soundCondition.getFloatValue() != -1f) {
            // The volume is also stored as a float variable under the same name.
            float currentSound = soundCondition.getFloatValue();
            engine.setSoundVolume(name, currentSound);
            engine.setFloatVariable(name, currentSound);
        } else {
            if (src != null) {
                // With src, the sound is prepared from resourcePath plus src and then always set
                // to playing. The text template's value, or an empty string, is passed along.
                engine.prepareSound(name, engine.resourcePath + src, label, mode, textTemplate != null ? textTemplate.getValue() : "", options);
                engine.setSoundState(name, true, resetCondition.getFloatValue() == 1f);
            } else {
                // Without src, play and reset count as true only when they equal exactly 1.
                engine.setSoundState(name, playCondition.getFloatValue() == 1f, resetCondition.getFloatValue() == 1f);
            }
        }
    }

    @Override
    public boolean parse(XmlPullParser xmlPullParser, String name) {
        try {
            // The name parameter is unused, and the field takes the name attribute instead. play
            // and sound get -1 as the fourth argument and reset gets 1, which matches the values
            // execute tests against. Any exception makes parse return false.
            this.name = xmlPullParser.getAttributeValue(null, "name");
            src = xmlPullParser.getAttributeValue(null, "src");
            playCondition = new AttributeValue(engine, "play", xmlPullParser.getAttributeValue(null, "play"), -1f, null, false);
            soundCondition = new AttributeValue(engine, "sound", xmlPullParser.getAttributeValue(null, "sound"), -1f, null, false);
            resetCondition = new AttributeValue(engine, "reset", xmlPullParser.getAttributeValue(null, "reset"), 1f, null, false);
            parseCommonAttributes(xmlPullParser);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
