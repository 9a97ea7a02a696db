package com.evveza.adreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.activity.SplashActivity;
import com.evveza.adreader.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startRunsFromTheSplashToTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof EvveZaApplication);
        assertEquals(app, EvveZaApplication.getContext());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals("com.evveza.adreader.activity.SplashActivity", launch.getComponent().getClassName());
        List<Activity> screens = AppStart.start(false);
        assertTrue(screens.get(0) instanceof SplashActivity);
        assertTrue(screens.get(1) instanceof MainActivity);
    }
}
