package com.evveza.adreader.activity;

import static com.evveza.adreader.AppStart.find;
import static com.evveza.adreader.AppStart.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.evveza.adreader.AppStart;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.ui.read.CountdownLayerDialog;
import com.google.gson.JsonParser;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import java.util.concurrent.TimeUnit;
import ad.config.cache.AdConfigCache;
import app.reader.page.controller.ReadPageController;
import stubs.server.StubServer;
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

    private StubServer server;

    @After
    public void closeTheApp() {
        if (server != null) {
            ActionUrl.setBaseUrl(null);
            server.stop();
            AdConfigCache.getInstance().adCache.remove(18);
        }
        WechatApi.getInstance().setTestAuthCode(null);
        UserSession.setUser("", "", 0);
        AppStart.close();
    }

    /** Signs in with WeChat from the cover's sign-in line. */
    private static void signIn(ReadActivity reader, String code) {
        WechatApi.getInstance().setTestAuthCode(code);
        find(reader.getWindow().getDecorView(), "登录后阅读进度云端同步 >").performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity login = Robolectric.buildActivity(WechatLoginActivity.class, next).setup().get();
        ((ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
    }

    /** The cover's sign-in line, WeChat, and the reader's first-login gift (the server's 50 coins). */
    @Test
    public void signingInWhileABookIsOpenReachesTheReader() throws InterruptedException {
        signIn(openBook(), "reader-user");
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

    /**
     * The countdown reward (the data file's countdownLayer, awardWay 2: a video; its position
     * /action/27's rewardActivity; site 18 a GDT reward slot): signed in while reading, the reader
     * gets its read config, and once it has read the layer's readAge the layer offers the video;
     * watched, the task's claim answers 领取成功.
     */
    @Test
    public void theCountdownRewardShowsWhileReadingAndItsVideoClaimsTheTask() throws Exception {
        server = AppStart.serveData(data -> {
            data.getAsJsonArray("adSites").add(JsonParser.parseString("{siteId: 18, adContentList: [{cp: 'guangdiantong',"
                    + " appKey: 'standin-app', placeId: 'reward-18', adType: 11, siteId: 18}]}"));
            data.add("countdownLayer", JsonParser.parseString("{id: 7, awardWay: 2, readAge: 10, bookId: 20000, bookName: 'A Lamp in the Fog'}"));
            data.add("rewardActivity", JsonParser.parseString("{id: 1, extra: 'countdown-video'}"));
        });
        ReadActivity reader = openBook();
        signIn(reader, "countdown-user");
        ReadPageController controller = ReadActivity.getReadController(reader);
        waitFor("the countdown reward", () -> {
            controller.flipNextPage();
            ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // a page read
            return reader.getSupportFragmentManager().findFragmentByTag(CountdownLayerDialog.class.getName()) != null;
        });
        CountdownLayerDialog layer = (CountdownLayerDialog) reader.getSupportFragmentManager().findFragmentByTag(CountdownLayerDialog.class.getName());
        find(layer.getDialog().getWindow().getDecorView(), "看视频领取").performClick();
        waitFor("the video", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppStart.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ad reward-18"));
        ShadowDialog.getLatestDialog().dismiss(); // watched, the user closes it
        waitFor("the task's claim", () -> ShadowToast.showedToast("领取成功"));
    }
}
