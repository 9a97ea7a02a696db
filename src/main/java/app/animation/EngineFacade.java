/*
 * Wraps one AnimationEngine, built from the given context and listener, and forwards calls to it,
 * either by delegating to its methods or by reading its public fields (tag, mode, duration, count,
 * opacity). Text and image updates skip the engine and go straight to the passed view when it is a
 * LabelView or a BitmapView. Event reports and value queries go through the engine's JsBridge only
 * when the engine has one.
 */
package app.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import app.sdk.core.bridge.JsBridge;
import app.listener.CaptureResult;
import app.listener.GestureListener;
import app.listener.WebViewListener;
import app.media2.BitmapView;
import app.media2.LabelView;

public class EngineFacade {
    /**
     * Public and assigned once in the constructor; the forwarding methods dereference it without a
     * null check.
     */
    public AnimationEngine engine;

    public EngineFacade(Context context, WebViewListener listener) {
        engine = new AnimationEngine(context, listener);
    }

    public float getFloatValue(String name) {
        return engine.getFloatValue(name);
    }

    public String getTag() {
        return engine.tag;
    }

    public View createView(String type, GestureListener listener) {
        return engine.createView(type, listener);
    }

    public void setLayer(int level) {
        engine.setLayer(level);
    }

    public void setText(View view, String text) {
        // A view of any other type, or null, is ignored without error.
        if (view != null && view instanceof LabelView) {
            ((LabelView)view).showText(text);
        }
    }

    public void setImage(View view, String url, Bitmap bitmap) {
        if (view != null && view instanceof BitmapView) {
            ((BitmapView)view).updateImage(url, bitmap);
        }
    }

    public void setCallback(CaptureResult result) {
        engine.setCaptureResult(result);
    }

    public void reportEvent(String key, String tag) {
        JsBridge bridge = engine.bridge;
        // With no bridge on the engine, the event is dropped.
        if (bridge != null) {
            bridge.notifyEvent(key, tag);
        }
    }

    public void setVisible(boolean state) {
        engine.setVisible(state);
    }

    public int getMode() {
        return engine.mode;
    }

    public String queryValue(String key) {
        JsBridge bridge = engine.bridge;
        if (bridge != null) {
            return bridge.queryValue(key);
        }
        // Null is returned whenever the engine has no bridge.
        return null;
    }

    public void setDelay(int value) {
        engine.setDelay(value);
    }

    public int getDuration() {
        return engine.duration;
    }

    public View findView(String key) {
        return engine.findView(key);
    }

    public int getCount() {
        return engine.count;
    }

    public void show() {
        engine.show();
    }

    public void hide() {
        engine.hide();
    }

    public void reset() {
        engine.reset();
    }

    public float getOpacity() {
        return engine.opacity;
    }
}
