/*
 * Moves a sprite along timed x/y keyframes read from XML. parse collects the keyframes and the
 * duration. Animation2's clock calls update with the elapsed time, and update linearly
 * interpolates both coordinates within the segment that contains that time before calling moveTo
 * on the ViewTarget. lastX and lastY persist between calls, so moveTo runs only when the position
 * changes.
 */
package app.media.sources;

import java.io.IOException;
import java.util.ArrayList;

import app.animation.listener.ViewTarget;
import app.template.expr.AttributeValue;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PositionAnimation extends Animation2 {

    public static class Keyframe {
        public AttributeValue x;
        public AttributeValue y;
        public long time;

        public Keyframe(AttributeValue newX, AttributeValue newY, long newTime) {
            x = newX;
            y = newY;
            time = newTime;
        }
    }

    private ViewTarget sprite;
    private ArrayList<Keyframe> keyframes;

    /**
     * Largest keyframe time found by parse, starting from 0. Animation2.tick restarts the cycle
     * once the elapsed time reaches it.
     */
    private long duration;

    /**
     * Last position sent to moveTo. The starting value of -1, -1 forces the first move unless both
     * coordinates are -1.
     */
    private float lastX;
    private float lastY;

    public PositionAnimation(ViewTarget newSprite) {
        sprite = newSprite;
        keyframes = new ArrayList<Keyframe>();
        lastX = -1;
        lastY = -1;
    }

    private void addKeyframe(AttributeValue x, AttributeValue y, long time) {
        keyframes.add(new Keyframe(x, y, time));
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean parse(XmlPullParser xmlPullParser) {
        try {
            while (true) {
                int event = xmlPullParser.next();

                if (event == XmlPullParser.END_DOCUMENT) {
                    return false;
                }

                if (event == XmlPullParser.START_TAG) {
                    if (xmlPullParser.getName().equals("Position")) {
                        AttributeValue x = new AttributeValue(sprite.getEngineUtil(), null, xmlPullParser.getAttributeValue(null, "x"), 0, null, true);
                        AttributeValue y = new AttributeValue(sprite.getEngineUtil(), null, xmlPullParser.getAttributeValue(null, "y"), 0, null, true);
                        long time = Long.parseLong(xmlPullParser.getAttributeValue(null, "time"));

                        if (time > duration) {
                            duration = time;
                        }

                        addKeyframe(x, y, time);
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if (xmlPullParser.getName().equals("PositionAnimation")) {
                        break;
                    }
                }
            }

            return true;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void update(long time) {
        // Keyframes before time become the segment start, and the first keyframe at or after time
        // ends the loop. Before the first keyframe the start is (0, 0) at time 0. Example: with
        // (0, 0) at 0 and (100, 50) at 400, update(100) gives a factor of 0.25 and a position of
        // (25, 12.5). Past the last keyframe the loop ends without moving the sprite.
        int n = keyframes.size();
        float previousX = 0;
        float previousY = 0;
        long previousTime = 0;

        for (int i = 0; i < n; i++) {
            Keyframe keyframe = keyframes.get(i);

            if (time > keyframe.time) {
                previousX = keyframe.x.getFloatValue();
                previousY = keyframe.y.getFloatValue();
                previousTime = keyframe.time;
            } else if (time == keyframe.time) {
                // A change in either coordinate triggers a moveTo carrying both coordinates.
                if (!Float.valueOf(keyframe.x.getFloatValue()).equals(lastX) || !Float.valueOf(keyframe.y.getFloatValue()).equals(lastY)) {
                    sprite.moveTo(keyframe.x.getFloatValue(), keyframe.y.getFloatValue());
                    lastX = keyframe.x.getFloatValue();
                    lastY = keyframe.y.getFloatValue();
                }
                break;
            } else {
                // timeLen is a float so the division below is floating point. For time >= 0 with
                // ascending keyframes it is always positive.
                float timeLen = (keyframe.time - previousTime);
                float timeFactor = (float) (time - previousTime) / timeLen;
                float x = previousX + (keyframe.x.getFloatValue() - previousX) * timeFactor;
                float y = previousY + (keyframe.y.getFloatValue() - previousY) * timeFactor;

                if (!Float.valueOf(x).equals(lastX) || !Float.valueOf(y).equals(lastY)) {
                    sprite.moveTo(x, y);
                    lastX = x;
                    lastY = y;
                }

                break;
            }
        }
    }
}
