package com.evveza.adreader.ui.read.daily;

import static com.evveza.adreader.AppStart.find;
import static com.evveza.adreader.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evveza.adreader.AppStart;
import com.evveza.adreader.R;
import com.evveza.adreader.activity.ReadActivity;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.config.cache.AdConfigCache;
import ad.popup.RewardCache;
import app.ad.config2.AdInitConfig;
import app.db.entity.UserSession;
import app.reader.constants.JsonUtils;
import stubs.server.StubServer;

/**
 * The reader's VIP reward: with readInit's videoOverlayCfgList offering 30 VIP minutes (giftType 2)
 * served, the reader opened from the app's start offers the VIP reward dialog; its video (the
 * reward insert pool, site 667) watched, the server grants the minutes and the user is VIP in the
 * app: the menu's 自动翻页, a members' feature, starts.
 */
@RunWith(RobolectricTestRunner.class)
public class VipRewardDialogFragmentTest {

    private StubServer server;
    private ActivityController<ReadActivity> reader;

    /** Closes the screens and stops the server; the served reader config and the VIP time are forgotten (they outlive a test). */
    @After
    public void closeTheApp() {
        if (reader != null) {
            reader.pause().stop().destroy();
        }
        AppStart.close();
        ActionUrl.setBaseUrl(null);
        server.stop();
        RewardCache.getInstance().setReadAdCfg(new AdInitConfig());
        AdConfigCache.getInstance().adCache.remove(667);
        UserSession.setVipEndTime(new Date(0));
    }

    @Test
    public void aWatchedVipRewardMakesTheUserVipInTheReader() throws Exception {
        server = AppStart.serveData(data -> data.getAsJsonObject("readInit").add("videoOverlayCfgList", JsonParser.parseString(
                "[{pwrti: [0], popCount: 99, giftType: 2, giftDuration: [30], popTime: 0}]")));
        List<Activity> screens = AppStart.start(false);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        JsonUtils.openBook(screens.get(screens.size() - 1), false, 10000, 0, "");
        reader = Robolectric.buildActivity(ReadActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        VipRewardDialogFragment[] dialog = new VipRewardDialogFragment[1];
        waitFor("the VIP reward dialog", () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the user reads on
            for (Fragment fragment : reader.get().getSupportFragmentManager().getFragments()) {
                if (fragment instanceof VipRewardDialogFragment && fragment.isAdded()) {
                    dialog[0] = (VipRewardDialogFragment) fragment;
                }
            }
            return dialog[0] != null;
        });
        assertEquals("30分钟畅享会员特权！", dialog[0].descText.getText().toString());

        dialog[0].requireView().findViewById(R.id.daily_reward_btn).performClick();
        AppStart.watchInsertVideo();
        waitFor("the user VIP", UserSession::isVip);
        assertEquals("观看成功，30分钟畅享会员特权！", ShadowToast.getTextOfLatestToast());

        reader.get().toggleMenu();
        TextView autoPage = find(ReadActivity.getReadMenu(reader.get()), "自动翻页");
        waitFor("the menu", autoPage::isShown);
        autoPage.performClick();
        assertEquals("退出自动", autoPage.getText().toString());
        assertTrue("auto paging runs", ReadActivity.getAutoPageView(reader.get()).isShown());
    }
}
