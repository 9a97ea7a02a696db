package com.evveza.adreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.evveza.adreader.activity.EvveZaApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startCreatesTheApplicationAndNamesTheSplashAsLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof EvveZaApplication);
        assertEquals(app, EvveZaApplication.getContext());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals("com.evveza.adreader.activity.SplashActivity", launch.getComponent().getClassName());
        AppStart.start(false);
    }
}
