package com.evveza.adreader.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evveza.adreader.AppStart;
import com.evveza.adreader.R;
import com.evveza.adreader.service.api.UserApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.db.entity.UserSession;
import app.reader.dialog.RaffleResultDialog;
import app.reader.dialog.UserRaffleDialog;

/**
 * The new user's raffle page, served by the stand-in server: the signed-in user draws, the board
 * stops on the prize, the prize shows what it credited, and closing the prize closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserRaffleActivityTest {

    @Test
    public void closingThePrizeClosesThePage() throws Exception {
        AppStart.start(false);
        UserApi.instance().loginByWechat(RuntimeEnvironment.getApplication(), "raffle-user"); // a new user: one draw
        AppStart.waitFor("the sign-in", UserSession::isLogin);
        ActivityController<NewUserRaffleActivity> page = Robolectric.buildActivity(NewUserRaffleActivity.class).setup();
        try {
            AppStart.waitFor("the raffle", () -> ShadowDialog.getLatestDialog() instanceof UserRaffleDialog);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_action).performClick(); // the user draws
            AppStart.waitFor("the prize", () -> {
                ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // the board stops on the prize
                return ShadowDialog.getLatestDialog() instanceof RaffleResultDialog;
            });
            TextView prize = ShadowDialog.getLatestDialog().findViewById(R.id.tv_desc);
            assertTrue(prize.getText().toString(), prize.getText().toString().matches("\\d+ coins are credited to you"));
            assertFalse(page.get().isFinishing());

            ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick(); // the user closes the prize
            ShadowLooper.idleMainLooper();
            assertTrue("the page is closed", page.get().isFinishing());
        } finally {
            page.pause().stop().destroy();
            AppStart.close();
            UserSession.setUser("", "", 0);
        }
    }
}
