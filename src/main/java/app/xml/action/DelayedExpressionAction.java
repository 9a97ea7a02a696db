/*
 * Action that, when its condition is nonzero, evaluates an expression and stores the result as a
 * string variable on the engine. The store happens either at once or after a delay, depending on
 * delayCondition and delay.
 */
package app.xml.action;

import android.os.Handler;

import app.animation.AnimationEngine;
import app.template.expr.AttributeValue;

import org.xmlpull.v1.XmlPullParser;

public class DelayedExpressionAction extends ViewElement {
    private String name;
    private String expression;
    private AttributeValue expressionValue;

    public DelayedExpressionAction(AnimationEngine engine) {
        super(engine);
    }

    @Override
    public void execute() {
        condition.evaluate(null, null);

        // A condition of 0 skips the action, and delayCondition is then not evaluated.
        if (condition.getFloatValue() == 0) {
            return;
        }

        // The delay only applies while the delay condition holds
        delayCondition.evaluate(null, null);
        if (delayCondition.getFloatValue() == 1 && delay != 0) {
            // new Handler() binds to the calling thread's Looper, so the runnable runs on that
            // thread after delay milliseconds.
            new Handler().postDelayed(delayedRunnable, delay);
        } else {
            delayedRunnable.run();
        }
    }

    @Override
    public boolean parse(XmlPullParser xmlPullParser, String name) {
        try {
            this.name = xmlPullParser.getAttributeValue(null, "name");
            expression = xmlPullParser.getAttributeValue(null, "expression");
            expressionValue = new AttributeValue(engine, null, expression, 0f, null, false);
            condition = new AttributeValue(engine, null, xmlPullParser.getAttributeValue(null, "condition"), 1f, null, false);

            String delayString = xmlPullParser.getAttributeValue(null, "delay");
            if (delayString != null) {
                // delay is read as an int of milliseconds. A non-numeric value throws, and parse
                // returns false.
                delay = Integer.parseInt(delayString);
            }
            String delayConditionString = xmlPullParser.getAttributeValue(null, "delayCondition");
            delayCondition = new AttributeValue(engine, null, delayConditionString, 1f, null, false);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * The expression is evaluated when the runnable runs, not when execute is called, so a delayed
     * run sees variable values from that later moment. String concatenation turns the float into
     * text, so 3 becomes "3.0".
     */
    private Runnable delayedRunnable = new Runnable() {
        @Override
        public void run() {
            expressionValue.evaluate(null, null);
            String result = "" + expressionValue.getFloatValue();

            engine.setStringVariable(name, result);
        }
    };
}
