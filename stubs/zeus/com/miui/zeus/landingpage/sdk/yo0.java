// Stand-in for com.miui.zeus.landingpage.sdk (helpers the app calls under obfuscated names): hands out the settings tables (the app's ServiceLocator; c15 is served by AdFloatCoinConfig)
package com.miui.zeus.landingpage.sdk;

import app.base.service.ServiceLocator;
import app.conf.AdFloatCoinConfig;

public final class yo0 {
    public static final yo0 a = new yo0();

    private yo0() {
    }

    @SuppressWarnings("unchecked")
    public <T> T b(Class<T> type) {
        if (type == c15.class) {
            AdFloatCoinConfig config = ServiceLocator.instance.get(AdFloatCoinConfig.class);
            return (T) new c15() {
                @Override
                public String a() {
                    return config.getLastExposedReadTime();
                }

                @Override
                public void b(String exposedCount) {
                    config.setExposedCount(exposedCount);
                }

                @Override
                public String c() {
                    return config.getReceivedCoinCount();
                }

                @Override
                public void d(String receivedCoinCount) {
                    config.setReceivedCoinCount(receivedCoinCount);
                }

                @Override
                public void e(String lastExposedReadTime) {
                    config.setLastExposedReadTime(lastExposedReadTime);
                }

                @Override
                public String f() {
                    return config.getExposedCount();
                }
            };
        }
        return ServiceLocator.instance.get(type);
    }
}
