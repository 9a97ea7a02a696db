package com.evveza.adreader.activity;

import static com.evveza.adreader.AppStart.find;
import static com.evveza.adreader.AppStart.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.evveza.adreader.AppStart;
import com.evveza.adreader.ui.user.login.wechat.WechatLoginActivity;
import com.evveza.adreader.wxapi.WechatApi;
import com.evveza.common.eventbus.BusBooleanEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.db.entity.UserSession;
import app.reader.constants.JsonUtils;

/**
 * The reader hears the app's event bus (BaseActivity registers the screens): signing in with
 * WeChat while a book is open reaches the reader's login handler, and a finished purchase its
 * rechargeSuccess.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadActivityBusTest {

    private ReadActivity openBook() throws InterruptedException {
        List<Activity> screens = AppStart.start(false);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        JsonUtils.openBook(screens.get(screens.size() - 1), false, 10000, 0, "");
        ReadActivity reader = Robolectric.buildActivity(ReadActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        waitFor("the first chapter", () -> ReadActivity.getReadController(reader) != null
                && ReadActivity.getReadController(reader).currentChapter != null);
        return reader;
    }

    @After
    public void closeTheApp() {
        WechatApi.getInstance().setTestAuthCode(null);
        UserSession.setUser("", "", 0);
        AppStart.close();
    }

    /** The cover's sign-in line, WeChat, and the reader's first-login gift (the server's 50 coins). */
    @Test
    public void signingInWhileABookIsOpenReachesTheReader() throws InterruptedException {
        ReadActivity reader = openBook();
        WechatApi.getInstance().setTestAuthCode("reader-user");
        find(reader.getWindow().getDecorView(), "登录后阅读进度云端同步 >").performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(WechatLoginActivity.class, next).setup().get();
        ((ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        waitFor("the reader's first-login gift", () -> ShadowToast.showedToast("恭喜您获得50金币"));
    }

    /** A purchase (bus code 1101, as the pay page tells it) closes the reader's VIP layer. */
    @Test
    public void aPurchaseClosesTheReadersVipLayer() throws InterruptedException {
        ReadActivity reader = openBook();
        reader.launchOpenVip(2, 0);
        waitFor("the VIP layer", () -> reader.getSupportFragmentManager().findFragmentByTag("vipDialog") != null);
        EventBus.getDefault().post(new BusBooleanEvent(1101, true));
        waitFor("the VIP layer to close", () -> {
            DialogFragment vip = (DialogFragment) reader.getSupportFragmentManager().findFragmentByTag("vipDialog");
            return vip == null || vip.getDialog() == null || !vip.getDialog().isShowing();
        });
    }
}
