package com.evveza.adreader.ui.read;

import static com.evveza.adreader.AppStart.find;
import static com.evveza.adreader.AppStart.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evveza.adreader.AppStart;
import com.evveza.adreader.bean.read.CoinExcChangeBean;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.bookstore.exchange.ReadSettingManager;

/** The VIP-for-coins offer on the app's main screen (AppStart), with a read config offering both kinds of exchange. */
@RunWith(RobolectricTestRunner.class)
public class GoldVipDialogTest {

    /** Closes the app's screens; the coin exchange set here is forgotten (the singleton outlives a test). */
    @After
    public void closeTheApp() {
        ReadSettingManager.getInstance().setCoinExchange(null);
        AppStart.close();
    }

    /** 去兑换 opens the coin exchange of the VIP levels, not of the ad-free ones. */
    @Test
    public void theExchangeOffersTheVipLevels() {
        List<Activity> screens = AppStart.start(false);
        FragmentActivity main = (FragmentActivity) screens.get(screens.size() - 1);
        ReadSettingManager.getInstance().setCoinExchange(new Gson().fromJson("{exchangeVip: {levelList: [{id: 3, name: '7 days VIP', coins: 900}]},"
                + " exchangeFreeAds: {levelList: [{id: 1, name: '1 day without ads', coins: 500}]}}", CoinExcChangeBean.class));
        GoldVipDialog offer = GoldVipDialog.newInstance("");
        offer.show(main.getSupportFragmentManager(), "gold_vip");
        ShadowLooper.idleMainLooper();
        find(offer.getView(), "去兑换").performClick();
        ShadowLooper.idleMainLooper();
        View exchange = main.getSupportFragmentManager().findFragmentByTag("dlg_coin_exc").getView();
        assertTrue(shows(exchange, "金币兑换会员"));
        assertTrue(shows(exchange, "7 days VIP"));
        assertFalse(shows(exchange, "1 day without ads"));
    }
}
