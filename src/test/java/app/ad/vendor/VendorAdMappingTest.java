package app.ad.vendor;

import static org.junit.Assert.assertEquals;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.domob.sdk.platform.interfaces.nativead.DMFeedMaterial;
import com.domob.sdk.platform.interfaces.nativead.DMNativeAd;
import com.torvalia.adsdk.lib.interf.NativeAdvertData;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import app.ad.domob.DomobMaterialUtil;
import app.ad.ptg.NativeAdUtils;
import app.ads.channel.baidu.BaiduAdUtils;

/**
 * The vendor adapters turn an ad of a network's SDK (here the stand-ins of Baidu, PTG and Domob)
 * into the project's codes: material kind (1 image, 2 video) and action kind (10 web page,
 * 11 deep link, 12 download, 13 mini program).
 */
public class VendorAdMappingTest {

    /** A stand-in ad of the interface whose getters answer the given values (others: defaults). */
    @SuppressWarnings("unchecked")
    private static <T> T ad(Class<T> type, Map<String, Object> values) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (values.containsKey(method.getName())) return values.get(method.getName());
            Class<?> r = method.getReturnType();
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            if (r == boolean.class) return false;
            if (r == float.class) return 0f;
            if (r == double.class) return 0d;
            return null;
        });
    }

    private static Map<String, Object> values(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---- Baidu ----

    @Test
    public void baiduMaterialTypeBecomesImageOrVideoKind() {
        assertEquals(1, BaiduAdUtils.getMaterialTypeCode(
                ad(NativeResponse.class, values("getMaterialType", NativeResponse.MaterialType.NORMAL))));
        assertEquals(2, BaiduAdUtils.getMaterialTypeCode(
                ad(NativeResponse.class, values("getMaterialType", NativeResponse.MaterialType.VIDEO))));
        assertEquals(0, BaiduAdUtils.getMaterialTypeCode(ad(NativeResponse.class, values())));
        assertEquals(0, BaiduAdUtils.getMaterialTypeCode(null));
    }

    @Test
    public void baiduActionTypeBecomesProjectActionKind() {
        assertEquals(12, BaiduAdUtils.getAdActionTypeCode(ad(NativeResponse.class, values("getAdActionType", 2))));
        assertEquals(11, BaiduAdUtils.getAdActionTypeCode(ad(NativeResponse.class, values("getAdActionType", 3))));
        assertEquals(10, BaiduAdUtils.getAdActionTypeCode(ad(NativeResponse.class, values("getAdActionType", 1))));
    }

    // ---- PTG ----

    @Test
    public void ptgAdTypeIsVideoForType2OrTemplate() {
        NativeAdvertData video = ad(NativeAdvertData.class, values("getType", 2));
        NativeAdvertData image = ad(NativeAdvertData.class, values("getType", 1));
        assertEquals(2, NativeAdUtils.getAdType(video, false));
        assertEquals(1, NativeAdUtils.getAdType(image, false));
        assertEquals(2, NativeAdUtils.getAdType(image, true));
        assertEquals(1, NativeAdUtils.getAdType(null, true));
    }

    @Test
    public void ptgActionBecomesProjectActionKind() {
        assertEquals(12, NativeAdUtils.getActionCode(ad(NativeAdvertData.class, values("getAction", 0))));
        assertEquals(10, NativeAdUtils.getActionCode(ad(NativeAdvertData.class, values("getAction", 1))));
        assertEquals(0, NativeAdUtils.getActionCode(ad(NativeAdvertData.class, values("getAction", 5))));
        assertEquals(0, NativeAdUtils.getActionCode(null));
    }

    // ---- Domob ----

    private static DMNativeAd domob(int materialType, int actionType) {
        DMFeedMaterial material = ad(DMFeedMaterial.class,
                values("getMaterialType", materialType, "getAdActionType", actionType));
        return ad(DMNativeAd.class, values("getNativeResponse", material));
    }

    @Test
    public void domobMaterialBecomesImageOrVideoKind() {
        assertEquals(2, DomobMaterialUtil.getMaterialKind(domob(4, 1)));
        assertEquals(1, DomobMaterialUtil.getMaterialKind(domob(1, 1)));
        assertEquals(1, DomobMaterialUtil.getMaterialKind(domob(0, 1)));
    }

    @Test
    public void domobActionBecomesProjectActionKind() {
        assertEquals(11, DomobMaterialUtil.getAdActionKind(domob(1, 3)));
        assertEquals(12, DomobMaterialUtil.getAdActionKind(domob(1, 2)));
        assertEquals(13, DomobMaterialUtil.getAdActionKind(domob(1, 4)));
        assertEquals(10, DomobMaterialUtil.getAdActionKind(domob(1, 1)));
        assertEquals(10, DomobMaterialUtil.getAdActionKind(domob(1, 7)));
    }
}
