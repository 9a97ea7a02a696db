package com.evveza.thirdparty.api.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.media.MediaListener2;

/** The API ads' video view: progress each second while it plays, and its "after" web page. */
@RunWith(RobolectricTestRunner.class)
public class ApiMediaViewTest {

    private final ApiMediaView view = new ApiMediaView(RuntimeEnvironment.getApplication());
    private final VideoView videoView = (VideoView) view.getChildAt(0);
    private final ShadowVideoView video = shadowOf(videoView);
    private final List<String> events = new ArrayList<>();

    private void play() {
        view.setMediaListener((MediaListener2) Proxy.newProxyInstance(MediaListener2.class.getClassLoader(),
                new Class<?>[]{MediaListener2.class}, (proxy, method, args) -> events.add(method.getName())));
        view.setAutoPlay(true).setDataSource("file:///video.mp4");
        video.getOnPreparedListener().onPrepared(null);
    }

    @Test
    public void progressGoesOnAfterTheVideoHasBuffered() {
        play();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        MediaPlayer.OnInfoListener info = ReflectionHelpers.getField(videoView, "mOnInfoListener");
        info.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0); // the video stalls
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        info.onInfo(null, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        int before = Collections.frequency(events, "onProgress");
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(events.toString(), Collections.frequency(events, "onProgress") >= before + 3);
    }

    @Test
    public void theAfterPageShowsOnceAndGivesWayToTheReplay() {
        view.setAfterWebUrl("about:blank");
        play();
        video.getOnCompletionListener().onCompletion(null);
        view.start(); // replayed
        assertEquals(View.GONE, webView().getVisibility());
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, webView().getVisibility());

        WebView web = webView();
        view.release();
        assertTrue(shadowOf(web).wasDestroyCalled());
        assertEquals(3, view.getChildCount()); // the video, its cover and the loading view stay
    }

    /** The one web view in the video view (fails if there are more). */
    private WebView webView() {
        WebView web = null;
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof WebView) {
                assertEquals("one web view", null, web);
                web = (WebView) view.getChildAt(i);
            }
        }
        return web;
    }
}
