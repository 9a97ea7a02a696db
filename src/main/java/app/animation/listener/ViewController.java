/*
 * Show, hide and dispose controls plus a factory building a View from content text and an
 * AnimationEngine.
 */
package app.animation.listener;

import android.view.View;

import app.animation.AnimationEngine;

public interface ViewController {
    void show();

    void hide();

    void dispose();

    View createView(String content, AnimationEngine engineUtil);
}
