package app.oaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.oaid.info.OaidInfo;

@RunWith(RobolectricTestRunner.class)
public class OaidProviderTest {

    /** The code the lookup ends with on a phone of this maker (the id services answer no id). */
    private static int lookupOn(String manufacturer, String brand) throws InterruptedException {
        ShadowBuild.setManufacturer(manufacturer);
        ShadowBuild.setBrand(brand);
        AtomicInteger code = new AtomicInteger();
        CountDownLatch done = new CountDownLatch(1);
        OaidProvider.getOaid(RuntimeEnvironment.getApplication(), new OaidListener() {
            @Override
            public void onCallback(OaidInfo oaidInfo) {
                code.set(0);
                done.countDown();
            }

            @Override
            public void onError(int errorCode, String message) {
                code.set(errorCode);
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return code.get();
    }

    private static boolean isHonorCode(int code) {
        return code == OaidErrorCodes.HONOR_EXCEPTION_CODE || code == OaidErrorCodes.HONOR_NULL_CODE
                || code == OaidErrorCodes.HONOR_EMPTY_OAID_CODE;
    }

    private static boolean isHuaweiCode(int code) {
        return code == OaidErrorCodes.HUAWEI_EXCEPTION_CODE || code == OaidErrorCodes.HUAWEI_NULL_CODE
                || code == OaidErrorCodes.HUAWEI_EMPTY_OAID_CODE;
    }

    @Test
    public void honorIsAskedBeforeHuaweiAndOthersAreUnsupported() throws InterruptedException {
        // the id services have no id here, so each answers with one of its own "no id" codes
        assertTrue(isHonorCode(lookupOn("HONOR", "HONOR")));
        // a phone that names both makers goes to the Honor service
        assertTrue(isHonorCode(lookupOn("HUAWEI", "HONOR")));
        assertTrue(isHuaweiCode(lookupOn("HUAWEI", "HUAWEI")));
        assertEquals(OaidErrorCodes.UNSUPPORTED_DEVICE_CODE, lookupOn("Xiaomi", "Redmi"));
    }
}
