package com.evveza.adreader.activity;

import static com.evveza.adreader.AppStart.find;
import static com.evveza.adreader.AppStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evveza.adreader.AppStart;
import com.evveza.adreader.service.api.action.ActionUrl;
import com.evveza.adreader.service.download.book.DLBookService;
import com.evveza.adreader.view.dlg.RewardDownloadBookDlg;
import com.evveza.common.ClickUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.config.cache.AdConfigCache;
import ad.local.store.AdLocalStore;
import ad.popup.AdConfig;
import app.ad.manager.AdSiteRegistry;
import app.reader.constants.JsonUtils;
import app.reader.main.data.shelf.BookShelfManager;
import stubs.server.StubServer;

/**
 * Downloading for a video: from the app's start, with site 48 (a GDT reward video) served, a guest
 * opens a fee book that is free for members from the store and taps 下载 in the reader's menu: the
 * download dialog offers the video, which plays, tells 视频观看成功, and the book downloads (the
 * menu's 下载 reads 已下载).
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadForVideoTest {

    private static final int FEE_BOOK = 60000;

    private StubServer server;
    private ActivityController<ReadActivity> opened;
    private ServiceController<DLBookService> books;

    @After
    public void closeTheApp() {
        if (opened != null) {
            opened.pause().stop().destroy();
        }
        AppStart.close();
        books.destroy();
        BookShelfManager.getInstance().clear(); // the book it put on the shelf, read again from the next test's database
        ActionUrl.setBaseUrl(null);
        server.stop();
        AdConfigCache.getInstance().adCache.remove(48);
        if (AdSiteRegistry.getInstance().getLoader(48) != null) {
            AdSiteRegistry.getInstance().getLoader(48).setContentConfig(null);
        }
        MMKV.mmkvWithID(AdLocalStore.AdPrefKeys.KV_ID, MMKV.MULTI_PROCESS_MODE).clear(); // the video's count
    }

    @Test
    public void aGuestsDownloadOfAFeeBookOffersTheVideoAndDownloadsAfterIt() throws Exception {
        server = AppStart.serveData(data -> {
            data.getAsJsonArray("adSites").add(JsonParser.parseString("{siteId: 48, adContentList: [{cp: 'guangdiantong',"
                    + " appKey: 'standin-app', placeId: 'reward-48', adType: 11, siteId: 48}]}"));
            for (JsonElement book : data.getAsJsonArray("books")) {
                if (book.getAsJsonObject().get("bookId").getAsInt() == FEE_BOOK) {
                    book.getAsJsonObject().addProperty("vipFree", 1);
                }
            }
        });
        // The reader binds the book download service, as Android starts it for a bind.
        books = Robolectric.buildService(DLBookService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), DLBookService.class), books.get().onBind(null));
        List<Activity> screens = AppStart.start(false);
        BookShelfManager.getInstance().clear(); // the singleton outlives an earlier test's database
        BookShelfManager.getInstance().remove(FEE_BOOK, false);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        JsonUtils.openBook(screens.get(screens.size() - 1), false, FEE_BOOK, 0, ""); // the store's book link
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        opened = Robolectric.buildActivity(ReadActivity.class, open).setup();
        ReadActivity reader = opened.get();
        waitFor("the first chapter", () -> ReadActivity.getReadController(reader) != null
                && ReadActivity.getReadController(reader).currentChapter != null);
        waitFor("site 48's config", () -> AdConfig.getInstance().isSiteReady(48));
        // The menu's download entry reads the chapters kept on the device when it opens: the one read and the next
        waitFor("the next chapter kept", () -> DLBookService.countChapters(RuntimeEnvironment.getApplication(), FEE_BOOK) == 2);
        ClickUtil.isFastDoubleClick(); // past the reader's double-tap guard
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);

        reader.toggleMenu();
        View[] download = new View[1]; // the menu shows 下载 once the reader has its config
        waitFor("the menu's 下载", () -> (download[0] = find(ReadActivity.getReadMenu(reader), "下载")) != null && download[0].isShown());
        download[0].performClick();
        waitFor("the download dialog", () -> reader.getSupportFragmentManager().findFragmentByTag(RewardDownloadBookDlg.TAG) != null);
        ShadowLooper.idleMainLooper();
        Dialog dialog = ((DialogFragment) reader.getSupportFragmentManager().findFragmentByTag(RewardDownloadBookDlg.TAG)).getDialog();
        find(dialog.getWindow().getDecorView(), "看视频免费下载").performClick();

        waitFor("the video", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppStart.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ad reward-48"));
        ShadowLooper.idleMainLooper();
        assertEquals("视频观看成功", ShadowToast.getTextOfLatestToast());
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Close").performClick(); // the user closes it
        waitFor("the book downloaded", () -> "已下载".contentEquals(((TextView) download[0]).getText()));
    }
}
