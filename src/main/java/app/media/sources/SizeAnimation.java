/*
 * Scales a sprite through timed width/height keyframes read from XML. parse builds the keyframe
 * list and the duration. Animation2's clock calls update with the elapsed time, and update finds
 * the surrounding segment, interpolates both dimensions linearly and calls scaleTo on the
 * ViewTarget. lastWidth and lastHeight are kept across calls, so scaleTo runs only when the size
 * actually changes.
 */
package app.media.sources;

import java.io.IOException;
import java.util.ArrayList;

import app.animation.listener.ViewTarget;
import app.template.expr.AttributeValue;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SizeAnimation extends Animation2 {

    public static class Keyframe {
        public AttributeValue width;
        public AttributeValue height;
        public long time;

        public Keyframe(AttributeValue newWidth, AttributeValue newHeight, long newTime) {
            width = newWidth;
            height = newHeight;
            time = newTime;
        }
    }

    private ViewTarget sprite;
    private ArrayList<Keyframe> keyframes;

    /**
     * Largest keyframe time seen by parse, starting from 0. Animation2.tick wraps the elapsed time
     * back to 0 once it reaches this value.
     */
    private long duration;

    /**
     * Last size sent to scaleTo. The starting value of -1, -1 forces the first scale unless both
     * dimensions are -1.
     */
    private float lastWidth;
    private float lastHeight;

    public SizeAnimation(ViewTarget newSprite) {
        sprite = newSprite;
        keyframes = new ArrayList<Keyframe>();
        lastWidth = -1;
        lastHeight = -1;
    }

    private void addKeyframe(AttributeValue width, AttributeValue height, long time) {
        keyframes.add(new Keyframe(width, height, time));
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
                    if (xmlPullParser.getName().equals("Size")) {
                        AttributeValue width = new AttributeValue(sprite.getEngineUtil(), null, xmlPullParser.getAttributeValue(null, "w"), 0, null, true);
                        AttributeValue height = new AttributeValue(sprite.getEngineUtil(), null, xmlPullParser.getAttributeValue(null, "h"), 0, null, true);
                        long time = Long.parseLong(xmlPullParser.getAttributeValue(null, "time"));

                        if (time > duration) {
                            duration = time;
                        }

                        addKeyframe(width, height, time);
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if (xmlPullParser.getName().equals("SizeAnimation")) {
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
        // Keyframes earlier than time become the segment start, and the first keyframe at or after
        // time stops the loop. Before the first keyframe the start is 0 by 0 at time 0. Example:
        // with 100x100 at 0 and 200x50 at 1000, update(500) gives a factor of 0.5 and a size of
        // 150x75. Past the last keyframe no scaleTo is made.
        int n = keyframes.size();
        float previousWidth = 0;
        float previousHeight = 0;
        long previousTime = 0;

        for (int i = 0; i < n; i++) {
            Keyframe keyframe = keyframes.get(i);

            if (time > keyframe.time) {
                previousWidth = keyframe.width.getFloatValue();
                previousHeight = keyframe.height.getFloatValue();
                previousTime = keyframe.time;
            } else if (time == keyframe.time) {
                // A change in either dimension triggers a scaleTo carrying both dimensions.
                if (!Float.valueOf(keyframe.width.getFloatValue()).equals(lastWidth) || !Float.valueOf(keyframe.height.getFloatValue()).equals(lastHeight)) {
                    sprite.scaleTo(keyframe.width.getFloatValue(), keyframe.height.getFloatValue());
                    lastWidth = keyframe.width.getFloatValue();
                    lastHeight = keyframe.height.getFloatValue();
                }
                break;
            } else {
                // timeLen is a float so the division is floating point. For time >= 0 with
                // ascending keyframes it is always positive.
                float timeLen = (keyframe.time - previousTime);
                float timeFactor = (float) (time - previousTime) / timeLen;
                float width = previousWidth + (keyframe.width.getFloatValue() - previousWidth) * timeFactor;
                float height = previousHeight + (keyframe.height.getFloatValue() - previousHeight) * timeFactor;

                if (!Float.valueOf(width).equals(lastWidth) || !Float.valueOf(height).equals(lastHeight)) {
                    sprite.scaleTo(width, height);
                    lastWidth = width;
                    lastHeight = height;
                }

                break;
            }
        }
    }
}
