/*
 * Runs a named command when its condition evaluates to nonzero, either at once or later on the
 * main thread. parse reads the command, condition, delay and delayCondition attributes and then
 * hands the element to parseChild. execute checks both conditions and either runs the action or
 * schedules it. The action picks its behaviour from the command string: "unlock" vibrates and
 * cancels the host controls, "vibrate" only vibrates, and any other command is dispatched to the
 * host controls with this element's bounds and the payload value.
 */
package app.xml.action;

import android.os.Handler;
import android.os.Looper;

import org.xmlpull.v1.XmlPullParser;

import app.animation.AnimationEngine;
import app.template.expr.AttributeValue;

public class ActionElement extends ViewElement {
    private String command;

    public static String getCommand(ActionElement actionElement) {
        return actionElement.command;
    }

    private Runnable action = new Runnable() {
        @Override
        public void run() {
            if (getCommand(ActionElement.this).equals("unlock")) {
                host.vibrate(50);
                host.controls.cancel();
            } else if (getCommand(ActionElement.this).equals("vibrate")) {
                host.vibrate(50);
            } else {
                // When there is no payload, the command is still dispatched, with a null value.
                String value = null;
                if (payload != null) {
                    value = payload.getValue();
                }
                host.controls.dispatch(getCommand(ActionElement.this), bounds, value);
            }
        }
    };
    public ActionElement(AnimationEngine host) {
        super(host);
    }

    @Override
    public void execute() {
        condition.onNamedValueChanged(null, null);
        // Nothing runs unless the condition reads nonzero. The delayed path needs delayCondition
        // to be exactly 1 and a nonzero delay. For example, delay="300" with delayCondition
        // reading 1 posts the action 300 ms later, while delay 0 runs it at once.
        if (condition.getValue() != 0) {
            delayCondition.onNamedValueChanged(null, null);
            if (delayCondition.getValue() == 1f
                    && delay != 0) {
                // The Handler is bound to the main looper, so a delayed action runs on the main
                // thread whichever thread called execute.
                Handler h = new Handler(Looper.getMainLooper());
                h.postDelayed(action, delay);
            } else {
                action.run();
            }
        }
    }
    @Override
    public boolean parse(XmlPullParser p, String parent) {
        try {
            command = p.getAttributeValue(null, "command");
            // Both conditions are built with 1f passed to AttributeValue, the same value that
            // execute compares delayCondition against.
            condition = new AttributeValue(host, null, p.getAttributeValue(null, "condition"), 1f, null, false);
            String delayStr = p.getAttributeValue(null, "delay");
            if (delayStr != null) {
                // A non-numeric delay throws here; the exception is caught below and parse returns
                // false.
                delay = Integer.parseInt(delayStr);
            }
            delayCondition =  new AttributeValue(host, null, p.getAttributeValue(null, "delayCondition"), 1f, null, false);
            parseChild(p);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
