/*
 * Drives a sprite's extra alpha from a list of timed keyframes read from XML. parse fills the
 * keyframe list and the duration. Animation2's clock then calls update with the elapsed
 * milliseconds, and update finds the keyframe segment around that time and sends the interpolated
 * alpha to the ViewTarget. lastAlpha carries over between update calls, so the sprite is only told
 * about changed values.
 */
package app.media.sources;

import java.io.IOException;
import java.util.ArrayList;

import app.animation.listener.ViewTarget;
import app.template.expr.AttributeValue;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AlphaAnimation2 extends Animation2 {

    public static class Keyframe {
        public AttributeValue value;
        public long time;

        public Keyframe(AttributeValue newValue, long newTime) {
            value = newValue;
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
     * Last alpha sent to the sprite. The -1 start forces the first update to send its value,
     * unless that value is itself -1.
     */
    private float lastAlpha;

    public AlphaAnimation2(ViewTarget newSprite) {
        sprite = newSprite;
        keyframes = new ArrayList<Keyframe>();
        lastAlpha = -1;
    }

    private void addKeyframe(AttributeValue alpha, long time) {
        keyframes.add(new Keyframe(alpha, time));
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
                    if (xmlPullParser.getName().equals("Alpha")) {
                        AttributeValue alpha = new AttributeValue(sprite.getEngineUtil(), null, xmlPullParser.getAttributeValue(null, "a"), 0, null, false);
                        long time = Long.parseLong(xmlPullParser.getAttributeValue(null, "time"));

                        if (time > duration) {
                            duration = time;
                        }

                        addKeyframe(alpha, time);
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if (xmlPullParser.getName().equals("AlphaAnimation")) {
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
        // time ends the loop. Before the first keyframe the segment starts at alpha 0 and time 0.
        // With keyframes 0.0 at 0 and 1.0 at 1000, update(250) gives 0 + 1.0 * 250/1000 = 0.25.
        // The float cast keeps the ratio from becoming integer division.
        int n = keyframes.size();
        float previousValue = 0;
        long previousTime = 0;

        for (int i = 0; i < n; i++) {
            Keyframe keyframe = keyframes.get(i);

            if (time > keyframe.time) {
                previousValue = keyframe.value.getFloatValue();
                previousTime = keyframe.time;
                // Once time is past the last keyframe, that keyframe's value is held.
                if (i == n - 1 && !Float.valueOf(previousValue).equals(lastAlpha)) {
                    sprite.setExtraAlpha(previousValue);
                    lastAlpha = previousValue;
                }
            } else if (time == keyframe.time) {
                if (!Float.valueOf(keyframe.value.getFloatValue()).equals(lastAlpha)) {
                    sprite.setExtraAlpha(keyframe.value.getFloatValue());
                    lastAlpha = keyframe.value.getFloatValue();
                }
                break;
            } else {
                // Linear interpolation between the previous and the current keyframe
                float alpha = previousValue + (keyframe.value.getFloatValue() - previousValue) * ((float) (time - previousTime) / (keyframe.time - previousTime));

                // Float.equals compares bit patterns, so NaN matches NaN and 0.0 differs from
                // -0.0. The call is skipped only when the value is unchanged.
                if (!Float.valueOf(alpha).equals(lastAlpha)) {
                    sprite.setExtraAlpha(alpha);
                    lastAlpha = alpha;
                }

                break;
            }
        }
    }
}
