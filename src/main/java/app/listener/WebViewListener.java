/*
 * Host callbacks given to EngineFacade's constructor, which hands them to the AnimationEngine it
 * creates. Two of them, createImage and loadSlot, return a CaptureResult. The rest cover show,
 * hide, finish and destroy, messages and script calls, permission and download requests, touch,
 * track, fling and click input, playback changes and launching an Intent.
 */
package app.listener;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import java.util.Map;

public interface WebViewListener {
    CaptureResult createImage(int width, int height, Bitmap.Config config);

    void onFinish();

    void onMessage(String data);

    void onRequestPermissions(String permission, String[] pageNumber);

    void onJsCall(String event, int width, String height);

    void onEvent(String name, int id, int type, Map data);

    void onDelay(long time);

    void onShow();

    void onHide();

    void onDestroy();

    void onFling(MotionEvent e1, MotionEvent e2, float x, float y);

    void onClickView(View view, Map data);

    CaptureResult loadSlot(String event, float offset, int duration);

    void onTrackStart(String event, int x, int y, int pointerId, Map data);

    void onTrackEnd(String event, int x, int y, int pointerId, Map data);

    void onTrackProgress(String event, int x, int y, int pointerId, Map data);

    void onTouchDown(MotionEvent event, int x, int y);

    void onTouchUp(MotionEvent event, int x, int y);

    void onLoadRequest(String downloadUrl, String[] key, String mimeType, String[] mode, String token, String extra, String[] contentLength, String[] contentDisposition);

    void onTouchMove(MotionEvent event, int x, int y);

    void onLaunchIntent(Intent data);

    void onPlaybackChange(String event, float currentTime, boolean startTouchInHotArea, boolean triggerType);
}
