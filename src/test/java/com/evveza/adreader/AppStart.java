package com.evveza.adreader;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evveza.ad.partner.base.activity.SDKInsertActivity;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.sdk2.SessionState;
import stubs.server.StubServer;

/**
 * The app's start under Robolectric (README: "Start the app"): the Application named in the
 * manifest is created, the launcher activity starts, and each activity it hands on to is started
 * in turn; for each screen it prints the visible texts and the view tree. Where a class is not in
 * the build yet, it says so and stops there. The app's server is the stand-in in stubs/server,
 * started on a free port of this machine; it is the PTG ad server ("ptg.ad.server") too.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    private static StubServer server;
    /** The screens start() opened, until close(). */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    /** Every screen created since start() (the tests' own too), until close(); and the app that tells of them. */
    private static final List<Activity> created = new ArrayList<>();
    private static Application tracked;

    /** Starts the app and returns the screens it went through, the last one on top. */
    public static List<Activity> start(boolean print) {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("evveza.server.base", server.baseUrl());
            System.setProperty("ptg.ad.server", server.baseUrl());
        }
        // A start is a new process: an earlier test's start left the shelf's once-a-session book open
        // done (SessionState), so the new install's reader would not open.
        SessionState.hasShownAd = false;
        Application app = RuntimeEnvironment.getApplication();
        if (tracked != app) {
            tracked = app;
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityCreated(Activity activity, Bundle state) {
                    created.add(activity);
                }
                public void onActivityStarted(Activity activity) {
                }
                public void onActivityResumed(Activity activity) {
                }
                public void onActivityPaused(Activity activity) {
                }
                public void onActivityStopped(Activity activity) {
                }
                public void onActivitySaveInstanceState(Activity activity, Bundle state) {
                }
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
        List<Activity> screens = new ArrayList<>();
        log(print, "Application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            log(print, "The manifest names no launcher activity: the start stops here.");
            return screens;
        }
        log(print, "Launcher: " + intent.getComponent().getClassName());
        while (intent != null && screens.size() < 5) {
            String name = intent.getComponent().getClassName();
            Class<? extends Activity> type;
            try {
                type = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                log(print, name + " is not in the build yet: the start stops here.");
                break;
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            opened.add(controller);
            Activity activity = controller.get();
            screens.add(activity);
            if (print) {
                printScreen(activity);
            }
            // The splash closes on its own timers: let them run, then follow what it started.
            ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
            intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                log(print, activity.getClass().getSimpleName() + " starts " + intent.getComponent().getClassName());
            }
        }
        return screens;
    }

    /**
     * Closes the screens that start() opened, the last one first, as leaving the app does: a test
     * that starts the app calls it at its end, or its main screen stays registered on the app's
     * event bus and answers the later tests' events with requests of its own.
     */
    public static void close() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
        // A screen the test opened itself and left open (e.g. a reader) leaves the app's event bus
        // too, or it answers the later tests' events (sign-ins, purchases) with requests of its own.
        for (Activity screen : created) {
            if (EventBus.getDefault().isRegistered(screen)) {
                EventBus.getDefault().unregister(screen);
            }
        }
        created.clear();
    }

    /** Plays the reward insert screen (SDKInsertActivity) the app has just opened, as a user who watches it and closes it. */
    public static void watchInsertVideo() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        waitFor("the video", () -> shadowOf(app).peekNextStartedActivity() != null);
        ActivityController<SDKInsertActivity> video = Robolectric.buildActivity(SDKInsertActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        ShadowLooper.idleMainLooper();
        video.get().findViewById(com.evveza.ad.R.id.ad_mix_insert_ad_close).performClick();
        video.pause().stop().destroy();
    }

    /** The stand-in server the start points the app at (null before the first start). */
    public static StubServer server() {
        return server;
    }

    /**
     * Starts a stand-in server whose data file serves the ad site from the given sources (a JSON
     * array of adContentList rows, in layer order) and points the app at it; the caller stops it
     * and clears ActionUrl.setBaseUrl.
     */
    public static StubServer serveSite(int siteId, String sources) throws IOException {
        return serveData(data -> {
            for (JsonElement site : data.getAsJsonArray("adSites")) {
                if (site.getAsJsonObject().get("siteId").getAsInt() == siteId) {
                    site.getAsJsonObject().add("adContentList", JsonParser.parseString(sources));
                }
            }
        });
    }

    /**
     * Starts a stand-in server on a copy of the data file that the given edit changes (e.g. adds
     * an ad site or a readInit entry) and points the app at it; the caller stops it and clears
     * ActionUrl.setBaseUrl.
     */
    public static StubServer serveData(Consumer<JsonObject> edit) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data/books.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        edit.accept(data);
        Path file = Files.createTempFile("books", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("evveza.stub.data", file.toString());
        try {
            StubServer stub = StubServer.start(0);
            ActionUrl.setBaseUrl(stub.baseUrl());
            return stub;
        } finally {
            System.clearProperty("evveza.stub.data");
        }
    }

    @Test
    public void start() {
        start(true);
    }

    /** Runs the main looper until the condition holds; fails when it does not within 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting for " + what);
    }

    /** Whether the view or one of its children shows the text. */
    public static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /** The view (the view itself or one of its children) that shows the text, or null. */
    public static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of the type (the view itself or one of its children), or null. */
    public static <V extends View> V viewIn(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = viewIn(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void log(boolean print, String line) {
        if (print) {
            System.out.println(line);
        }
    }

    private static void printScreen(Activity activity) {
        View root = activity.getWindow().getDecorView();
        System.out.println("== Screen: " + activity.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Visible texts: " + texts);
        System.out.println("View tree:");
        printTree(root, "  ");
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void printTree(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTree(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
