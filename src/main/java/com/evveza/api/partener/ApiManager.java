/*
 * Keeps a fixed registry of partner ad adapters, keyed by channel name, and answers lookups
 * against it. getAdapter resolves a slot through its field a. hasApi and isSpecialApi test a name
 * against the registry. resetRatios and setRatio pass a float to the adapters through e. The map
 * is built once per instance in an anonymous HashMap subclass initializer, so each ApiManager owns
 * separate adapter objects and any state they hold.
 */
package com.evveza.api.partener;

import com.miui.zeus.landingpage.sdk.cs4;
import com.miui.zeus.landingpage.sdk.dw4;
import com.miui.zeus.landingpage.sdk.fx4;
import com.miui.zeus.landingpage.sdk.gr4;
import com.miui.zeus.landingpage.sdk.gu4;
import com.miui.zeus.landingpage.sdk.hv4;
import com.miui.zeus.landingpage.sdk.kt4;
import com.miui.zeus.landingpage.sdk.lq4;
import com.miui.zeus.landingpage.sdk.ls4;
import com.miui.zeus.landingpage.sdk.mq4;
import com.miui.zeus.landingpage.sdk.mr4;
import com.miui.zeus.landingpage.sdk.mw4;
import com.miui.zeus.landingpage.sdk.nq4;
import com.miui.zeus.landingpage.sdk.ou4;
import com.miui.zeus.landingpage.sdk.pv4;
import com.miui.zeus.landingpage.sdk.rt4;
import com.miui.zeus.landingpage.sdk.tr4;
import com.miui.zeus.landingpage.sdk.vw4;
import com.miui.zeus.landingpage.sdk.wu4;
import com.miui.zeus.landingpage.sdk.xv4;
import com.miui.zeus.landingpage.sdk.yt4;

import java.util.HashMap;
import java.util.Map;

public class ApiManager {

    /**
     * Each adapter is built with the same string it is registered under, and every key is a
     * distinct literal, so no put overwrites an earlier one.
     */
    public Map<String, nq4> adapters = new HashMap<String, nq4>() {{
        put("pdd", new wu4("pdd"));
        put("kdxf", new rt4("kdxf"));
        put("yj", new dw4("yj"));
        put("bx", new gr4("bx"));
        put("lx", new gu4("lx"));
        put("meituan", new ou4("meituan"));
        put("jumo", new ls4("jumo"));
        put("jixin", new kt4("jixin"));
        put("evveza", new mw4("evveza"));
        put("toutiaoapi", new mr4("toutiaoapi"));
        put("huaweiapi", new tr4("huaweiapi"));
        put("tairui", new xv4("tairui"));
        put("360api", new pv4("360api"));
        put("jdtgapi", new cs4("jdtgapi"));
        put("zyghapi", new fx4("zyghapi"));
        put("pexinapi", new hv4("pexinapi"));
        put("yydsp", new vw4("yydsp"));
        put("local_api_ad", new yt4("local_api_ad"));
    }};

    /**
     * Returns null when slot.a is not a registered key. The declared return type lq4 differs from
     * the stored type nq4, so nq4 values must be assignable to lq4.
     */
    public lq4 getAdapter(mq4 slot) {
        return adapters.get(slot.a);
    }

    public boolean hasApi(String apiName) {
        return adapters.containsKey(apiName);
    }

    /**
     * An unregistered name gives null, and null fails both instanceof tests, so unknown names
     * count as not special.
     */
    public boolean isSpecialApi(String apiName) {
        nq4 adapter = adapters.get(apiName);
        return adapter instanceof wu4
                || adapter instanceof ou4;
    }

    /**
     * Sets every registered adapter back to 1.0 through e, skipping null values.
     */
    public void resetRatios() {
        for (Map.Entry<String, nq4> entry : adapters.entrySet()) {
            nq4 adapter = entry.getValue();
            if (adapter != null) {
                adapter.e(1.0f); // 所有渠道默认比例是1。
            }
        }
    }

    /**
     * An unregistered name is ignored without error. The ratio is passed on unchecked, so zero or
     * negative values reach the adapter as given.
     */
    public void setRatio(String apiName, float ratio) {
        nq4 adapter = adapters.get(apiName);
        if (adapter == null) {
            return;
        }

        adapter.e(ratio);
    }
}
