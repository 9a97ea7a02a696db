package app.bid.request.vivo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.evveza.common.YYUtils;
import com.evveza.common.cache.DeviceCache;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import ad.response.BidStrategy;
import app.ad.vivo.provider.VivoAdProvider;
import app.ads.core.AdSdk;
import app.ads.loader.AdRequest;

/** The vivo bid request's device ids, as its source builds and sends them. */
@RunWith(RobolectricTestRunner.class)
public class BidRequestTest {

    @Test
    public void aPhoneBelowAndroidTenSendsItsImeiAndItsHash() {
        Application app = RuntimeEnvironment.getApplication();
        AdSdk.init(app, app, null);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("866123045678901");
        ReflectionHelpers.setStaticField(DeviceCache.class, "imei", null);
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        JsonObject device;
        try {
            AdRequest slot = new AdRequest();
            slot.appId = "vivo-media";
            slot.placeId = "vivo-place";
            BidRequest request = new VivoAdProvider("vivoapi").createRequest(slot, new BidStrategy.BidStrategyBuilder().setPlace(4).build());
            device = new Gson().fromJson(new Gson().toJson(request), JsonObject.class).getAsJsonObject("device");
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            ReflectionHelpers.setStaticField(DeviceCache.class, "imei", null);
        }
        assertEquals("866123045678901", device.get("imei").getAsString());
        assertEquals(YYUtils.md5("866123045678901"), device.get("didMd5").getAsString());
    }
}
