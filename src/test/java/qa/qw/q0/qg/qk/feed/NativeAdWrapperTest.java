package qa.qw.q0.qg.qk.feed;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import ad.config.AdSlotConfig;
import ad.content.item.AdContentItem;
import ad.model.core.AdResponseListener;
import ad.request.AdRequest;
import app.sdk.api.core.ad.nativead.NativeAd2;
import app.sdk.api.core.ad.nativead.NativeAdListener2;

/** The API feed ad's wrapper hands the ad's download start on to the host. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdWrapperTest {

    @Test
    public void aDownloadStartReachesTheHostWithoutACrash() {
        NativeAdListener2[] adListener = new NativeAdListener2[1];
        NativeAd2 ad = (NativeAd2) Proxy.newProxyInstance(NativeAd2.class.getClassLoader(), new Class<?>[]{NativeAd2.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("bindAdViews")) {
                        adListener[0] = (NativeAdListener2) args[6];
                    }
                    Class<?> type = method.getReturnType();
                    return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
                });
        AdRequest request = new AdRequest();
        request.adContentItem = new AdContentItem(new AdSlotConfig());
        int[] starts = new int[1];
        new NativeAdWrapper(ad, request).bindClickViews(new FrameLayout(RuntimeEnvironment.getApplication()), null, null,
                new ArrayList<View>(), new ArrayList<View>(), new ArrayList<View>(), new AdResponseListener() {
                    @Override
                    public void onStartDownload() {
                        starts[0]++;
                    }
                });

        adListener[0].onStartDownload();

        assertEquals(1, starts[0]);
    }
}
