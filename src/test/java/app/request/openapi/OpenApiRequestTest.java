package app.request.openapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.evveza.common.cache.DeviceCache;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.response.BidStrategy;
import app.ads.heytap.HeytapAdLoader;
import app.ads.loader.AdRequest;

/** The open API (OPPO) bid request's device block, as its loader builds and sends it. */
@RunWith(RobolectricTestRunner.class)
public class OpenApiRequestTest {

    @Test
    public void theDeviceBlockCarriesTheMacAddressAndTheOperatorAsTheCarrier() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("中国移动");
        AdRequest slot = new AdRequest();
        slot.appId = "oppo-app";
        slot.placeId = "oppo-place";
        OpenApiRequest request = new HeytapAdLoader("oppoapi").createRequest(slot, new BidStrategy.BidStrategyBuilder().setPlace(4).build());

        JsonObject device = new Gson().fromJson(new Gson().toJson(request), JsonObject.class).getAsJsonObject("devInfo");
        assertEquals(DeviceCache.getMacAddress().toUpperCase(), device.get("mac").getAsString());
        assertEquals(1, device.get("carrier").getAsInt());
    }
}
