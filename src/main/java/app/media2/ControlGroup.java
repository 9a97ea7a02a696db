package app.media2;

import android.graphics.RectF;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.animation.AnimationEngine;
import app.xml.action.Control;

/**
 * A group of touch controls of an animation template. The controls' areas are laid out in the
 * group's coordinates: each is shifted by the group's offset (getOffsetX/Y); a group scaled away
 * from 1 keeps its controls active.
 */
public class ControlGroup extends FrameLayout {

    private final AnimationEngine host;
    private final List<Control> controls = new ArrayList<>();
    private float scale = 1f;
    private float offsetX;
    private float offsetY;

    public ControlGroup(AnimationEngine host) {
        super(host.context);
        this.host = host;
    }

    public AnimationEngine getHost() {
        return host;
    }

    /** Adds a parsed control (once) and lays out its area in this group. */
    public void addControl(Control control) {
        if (control == null) return;
        synchronized (controls) {
            if (!controls.contains(control)) {
                controls.add(control);
            }
        }
        control.setParent(this);
        control.layout();
    }

    public void removeControl(Control control) {
        synchronized (controls) {
            controls.remove(control);
        }
    }

    public List<Control> getControls() {
        synchronized (controls) {
            return new ArrayList<>(controls);
        }
    }

    /** The first control with the name, or null. */
    public Control findControl(String name) {
        if (name == null) return null;
        for (Control control : getControls()) {
            if (name.equals(control.name)) return control;
        }
        return null;
    }

    /** The topmost visible control whose area holds the point, or null. */
    public Control findControlAt(float x, float y) {
        List<Control> all = getControls();
        for (int i = all.size() - 1; i >= 0; i--) {
            Control control = all.get(i);
            RectF bounds = control.bounds;
            if (!control.hidden && bounds != null && bounds.contains(x, y)) return control;
        }
        return null;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
        setScaleX(scale);
        setScaleY(scale);
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    /** Moves the group; the controls' areas follow. */
    public void setOffset(float x, float y) {
        offsetX = x;
        offsetY = y;
        for (Control control : getControls()) {
            control.layout();
        }
    }
}
