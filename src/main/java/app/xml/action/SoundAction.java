/*
 * Plays one sound file through the engine's sound manager. The volume, loop flag and keepCur flag
 * are read from XML, and the sound is preloaded when the action is parsed.
 */
package app.xml.action;

import app.animation.AnimationEngine;

import org.xmlpull.v1.XmlPullParser;

public class SoundAction extends ViewElement {
    private String soundPath;
    private float volume = 1f;
    private boolean loop = false;
    private boolean keepCurrent = false;

    public SoundAction(AnimationEngine engine) {
        super(engine);
    }

    @Override
    public void execute() {
        engine.soundManager.play(soundPath, volume, loop, keepCurrent);
    }

    @Override
    public boolean parse(XmlPullParser xmlPullParser, String name) {
        try {
            soundPath = xmlPullParser.getAttributeValue(null, "sound");

            // Without a sound attribute parse fails and nothing is preloaded.
            if (soundPath == null) {
                return false;
            }

            soundPath = engine.resourcePath + soundPath;

            // Preloading happens before the optional attributes are read. A bad volume value
            // therefore still leaves the sound preloaded, even though parse returns false.
            engine.soundManager.preload(soundPath);

            String volumeString = xmlPullParser.getAttributeValue(null, "volume");
            if (volumeString != null) {
                volume = Float.parseFloat(volumeString);
            }

            String loopString = xmlPullParser.getAttributeValue(null, "loop");
            if (loopString != null) {
                // Boolean.parseBoolean gives true only for "true" in any letter case, and false
                // for any other text.
                loop = Boolean.parseBoolean(loopString);
            }

            String keepCurrentString = xmlPullParser.getAttributeValue(null, "keepCur");
            if (keepCurrentString != null) {
                keepCurrent = Boolean.parseBoolean(keepCurrentString);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
