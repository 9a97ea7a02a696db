package com.evveza.adreader.cash.fourteen;

import static com.evveza.adreader.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.provider.CalendarContract;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evveza.adreader.AppStart;
import com.evveza.adreader.R;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.ui.main.MainActivity;
import com.evveza.adreader.ui.user.login.wechat.WechatLoginActivity;
import com.evveza.adreader.wxapi.WechatApi;
import com.evveza.common.ui.manager.DialogManagerCompat;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import ad.config.cache.AdConfigCache;
import app.base.service.ServiceLocator;
import app.conf.NewSignConf;
import app.db.entity.UserSession;
import app.reader.common.cache.CacheManager;
import stubs.server.StubServer;

/**
 * The fourteen-day sign dialog's double reward, from the app's start: the server's act (its data
 * file's benefit act of type 5, served here without the new reader's sign-in, so it is offered from
 * the first day) carries its child, the double reward. On the store tab the dialog pops; a guest
 * signs in with WeChat and signs, turns the sign reminder on (a phone with a calendar), and the
 * button offers 看视频领双倍: site 68's video plays and the child's coins are credited.
 */
@RunWith(RobolectricTestRunner.class)
public class FourteenSignDialogTest {

    private StubServer server;

    /** The acts the app keeps for a while are forgotten, before and after: they are another server's. */
    @Before
    @After
    public void forgetTheActs() {
        CacheManager.remove("key_memory_newer_pop");
    }

    @After
    public void closeTheApp() {
        AppStart.close();
        ServiceLocator.locator.getService(NewSignConf.class).getUserSign().clear(); // the day the dialog showed
        AdConfigCache.getInstance().adCache.remove(68);
        WechatApi.getInstance().setTestAuthCode(null);
        UserSession.setUser("", "", 0);
        ActionUrl.setBaseUrl(null);
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void theSignedDialogsDoubleRewardVideoCreditsItsCoins() throws Exception {
        server = AppStart.serveData(data -> {
            JsonArray acts = new JsonArray();
            for (JsonElement act : data.getAsJsonArray("benefitActs")) {
                JsonObject a = act.getAsJsonObject();
                if (a.get("taskType").getAsInt() != 4) {
                    acts.add(act);
                }
                if (a.get("taskType").getAsInt() == 5) {
                    a.add("children", JsonParser.parseString("[{id: 502, taskType: 16,"
                            + " key: 'sign14_double', title: 'Double sign-in coins', rewardType: 2, amounts: [10]}]"));
                    a.getAsJsonArray("styles").get(0).getAsJsonObject().getAsJsonObject("extra").addProperty("btn3", "看视频领双倍");
                }
            }
            data.add("benefitActs", acts);
            data.getAsJsonArray("adSites").add(JsonParser.parseString("{siteId: 68, adContentList: [{cp: 'guangdiantong',"
                    + " appKey: 'standin-app', placeId: 'reward-68', adType: 11, siteId: 68}]}"));
        });
        MainActivity main = (MainActivity) AppStart.start(false).stream().filter(s -> s instanceof MainActivity).findFirst().get();
        Application app = RuntimeEnvironment.getApplication();
        WechatApi.getInstance().setTestAuthCode("fourteen-day-user");
        waitFor("the recommended book", () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return DialogManagerCompat.getDialogManagerCompat(main).getShowingDlg() != null;
        });
        DialogManagerCompat.getDialogManagerCompat(main).getShowingDlg().getDialog().cancel();
        main.findViewById(R.id.main_tab_1).performClick();
        waitFor("the fourteen-day sign dialog", () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return main.getSupportFragmentManager().findFragmentByTag(FourteenSignDialog.class.getName()) != null;
        });
        FourteenSignDialog dialog = (FourteenSignDialog) main.getSupportFragmentManager().findFragmentByTag(FourteenSignDialog.class.getName());
        TextView button = dialog.getDialog().getWindow().getDecorView().findViewById(R.id.bt_sign);
        button.performClick(); // Sign in: a guest signs in with WeChat first
        Activity login = Robolectric.buildActivity(WechatLoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((ViewGroup) ((ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        waitFor("the sign-in", UserSession::isLogin);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        button.performClick();
        waitFor("the sign", () -> "签到成功".contentEquals(dialog.titleView.getText()));

        RoboCursor calendars = new RoboCursor(); // the phone's calendar, which the reminder is added to
        calendars.setColumnNames(Collections.singletonList(CalendarContract.Calendars._ID));
        calendars.setResults(new Object[][]{{1L}});
        shadowOf(app.getContentResolver()).setCursor(CalendarContract.Calendars.CONTENT_URI, calendars);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        button.performClick(); // the reminder prompt
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("看视频领双倍", button.getText().toString());

        double before = coins(main);
        ShadowToast.reset();
        button.performClick();
        waitFor("the video", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppStart.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ad reward-68"));
        AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close").performClick();
        waitFor("the double reward", () -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return "10 coins".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(before + 10, coins(main), 0); // the double's 10
    }

    /** The user's coins as the server's account answers them to the app. */
    private static double coins(MainActivity main) throws InterruptedException {
        String[] account = new String[1];
        main.cashAccountTask().subscribe(v -> account[0] = String.valueOf(v)).execute();
        waitFor("the server's account", () -> account[0] != null);
        return JsonParser.parseString(account[0]).getAsJsonObject().get("coins").getAsDouble();
    }
}
