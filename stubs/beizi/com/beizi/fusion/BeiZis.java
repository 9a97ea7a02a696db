// Stand-in for the BeiZi (fusion) ad SDK: init: records the settings and follows the activities
package com.beizi.fusion;

import android.content.Context;

public final class BeiZis {
    private static volatile String appId;
    private static volatile BeiZiCustomController controller;

    private BeiZis() {
    }

    public static void init(Context context, String id, BeiZiCustomController customController, String oaidCertificate, boolean debug) {
        appId = id;
        controller = customController;
        adstandin.Activities.watch(context);
    }
}
