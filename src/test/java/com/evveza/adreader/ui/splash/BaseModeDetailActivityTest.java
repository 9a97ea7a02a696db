package com.evveza.adreader.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.evveza.adreader.R;
import com.evveza.adreader.activity.EvveZaApplication;
import com.evveza.adreader.activity.SplashActivity;
import com.evveza.adreader.ui.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.cache.UserSettings;

@RunWith(RobolectricTestRunner.class)
public class BaseModeDetailActivityTest {

    @After
    public void backToNormalMode() {
        UserSettings.INSTANCE.setRunningMode(1);
    }

    @Test
    public void basicModeHoldsAfterTheRestart() {
        BaseModeDetailActivity screen = Robolectric.buildActivity(BaseModeDetailActivity.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.cb_base_mode)).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());

        // A new process: the settings are made anew and the Application starts again.
        UserSettings.INSTANCE = new UserSettings();
        ((EvveZaApplication) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals(2, UserSettings.INSTANCE.getRunningMode());

        // A push launch of the main screen is refused in basic mode.
        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("t", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).create().get();
        assertTrue(main.isFinishing());
        assertEquals("当前处于基本功能模式，无法使用该功能", ShadowToast.getTextOfLatestToast());
    }
}
