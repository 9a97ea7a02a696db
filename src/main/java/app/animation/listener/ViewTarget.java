/*
 * Receives show, hide and recycle events and float setters for position, scale, rotation, extra
 * rotation and alpha, visibility and active state, plus text content; getEngineUtil returns its
 * AnimationEngine.
 */
package app.animation.listener;

import app.animation.AnimationEngine;

public interface ViewTarget {
    void onHide();

    void onShow();

    void onRecycle();

    void moveTo(float x, float y);

    void scaleTo(float x, float y);

    void rotateTo(float x, float y);

    void setVisibility(float isVisible);

    void setActive(float active);

    void setExtraRotation(float rotation);

    void setExtraRotationX(float rotation);

    void setExtraRotationY(float rotation);

    void setExtraAlpha(float alpha);

    void setContent(String message);

    AnimationEngine getEngineUtil();

}
