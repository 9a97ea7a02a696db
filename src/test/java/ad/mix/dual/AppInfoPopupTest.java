package ad.mix.dual;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evveza.ad.R;
import com.evveza.ad.base.response.app.YYAdAppInfo;
import com.evveza.ui.activity.wall.adapter.holder.BigWallViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Array;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;

import app.ad.core.AdData;
import app.ad.core.base.NativeAd2;
import app.ad.sdk.partner.common.render.dual.DualAcrossScreenFeedAd;
import app.ad.sdk.partner.common.render.dual.HighLightScreenFeedAd;

/** The privacy and intro entries of a download ad's app-info row open their own sheets. */
@RunWith(RobolectricTestRunner.class)
public class AppInfoPopupTest {

    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void theAcrossScreenCardsEntriesOpenTheirOwnSheets() {
        DualAcrossScreenFeedAd card = new DualAcrossScreenFeedAd(activity, downloadAd(false), null);
        assertEquals("隐私协议", sheetTitleAfterTap(card.privacyView));
        assertEquals("应用介绍", sheetTitleAfterTap(card.introView));
    }

    @Test
    public void theHighLightScreensEntriesOpenTheirOwnSheets() {
        HighLightScreenFeedAd horizontal = new HighLightScreenFeedAd(activity, downloadAd(false), null);
        assertEquals("隐私协议", sheetTitleAfterTap(horizontal.privacyText));
        assertEquals("应用介绍", sheetTitleAfterTap(horizontal.introText));
        HighLightScreenFeedAd vertical = new HighLightScreenFeedAd(activity, downloadAd(true), null);
        assertEquals("隐私协议", sheetTitleAfterTap(vertical.verticalPrivacyText));
        assertEquals("应用介绍", sheetTitleAfterTap(vertical.verticalIntroText));
    }

    @Test
    public void theWallsBigCardsEntriesOpenTheirOwnSheets() {
        View item = LayoutInflater.from(activity).inflate(R.layout.wall_big_mix, null);
        BigWallViewHolder holder = new BigWallViewHolder(item, new WeakReference<>(activity), null);
        holder.bind(downloadAd(false), 0);
        assertEquals("隐私协议", sheetTitleAfterTap(holder.privacyView));
        assertEquals("应用介绍", sheetTitleAfterTap(holder.introView));
    }

    /** Taps the entry and gives the title of the sheet it opened; the sheet is then closed. */
    private String sheetTitleAfterTap(View entry) {
        entry.performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                String title = ((TextView) ((LinearLayout) fragment.getView()).getChildAt(0)).getText().toString();
                ((DialogFragment) fragment).dismiss();
                activity.getSupportFragmentManager().executePendingTransactions();
                return title;
            }
        }
        return null;
    }

    /** A download ad with its app's privacy page and intro text; vertical picks the vertical row. */
    static NativeAd2 downloadAd(boolean vertical) {
        YYAdAppInfo appInfo = new YYAdAppInfo("cp", "App", "Maker", "1.0", "app.pkg");
        appInfo.privacyAgreement = "http://127.0.0.1/privacy";
        appInfo.introduce = "An app.";
        appInfo.introduceTxt = true;
        AdData data = plain(AdData.class, (name, args) -> name.equals("getCp") ? "baidu" : null);
        return plain(NativeAd2.class, (name, args) -> {
            switch (name) {
                case "getAppInfo": return appInfo;
                case "getAdData":
                case "getAdConfig": return data;
                case "isLoaded": return vertical;
                case "createRootView": return new FrameLayout((android.content.Context) args[0]);
                default: return null;
            }
        });
    }

    interface Answer {
        Object answer(String name, Object[] args);
    }

    /** An instance of the interface that gives the answer's value, else null, zero or false. */
    @SuppressWarnings("unchecked")
    static <T> T plain(Class<T> type, Answer answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Object value = answer == null ? null : answer.answer(method.getName(), args);
            Class<?> result = method.getReturnType();
            if (value == null && result.isPrimitive() && result != void.class) {
                return Array.get(Array.newInstance(result, 1), 0);
            }
            return value;
        });
    }
}
