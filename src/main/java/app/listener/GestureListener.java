/*
 * Callbacks passed into view creation (ContentLoader.loadView, EngineFacade.createView). They
 * cover start and stop, notifications and actions, coordinate reports with a data map, scrolls,
 * view attachment, drag start, move and end per pointer id, and raw press down and up. AdView
 * implements it and acts only on the anim_end action.
 */
package app.listener;

import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

public interface GestureListener {
    void onStart();

    void onNotify(String event);

    void onAction(String action, int type, String value);

    void onReport(String type, int x, int y, Map data);

    void onStop();

    void onScroll(MotionEvent e1, MotionEvent e2, float x, float y);

    void onViewAttached(View view, Map data);

    void onDragStart(String event, int x, int y, int pointerId, Map data);

    void onDragEnd(String event, int x, int y, int pointerId, Map data);

    void onDragMove(String event, int x, int y, int pointerId, Map data);

    void onPressDown(MotionEvent event, int x, int y);

    void onPressUp(MotionEvent event, int x, int y);
}
