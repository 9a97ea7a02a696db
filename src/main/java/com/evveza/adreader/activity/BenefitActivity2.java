package com.evveza.adreader.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * The benefit (welfare) web page: sign-in, tasks and cash of the server's benefit page.
 */
public class BenefitActivity2 extends WebViewActivity {

    public static final String BENEFIT_URL = "/h5/benefit?YYFullScreen=1";
    public static final String EXTRA_FROM_TYPE = "fromType";

    public static void startBenefitActivity(Activity activity, String trace) {
        activity.startActivity(buildIntent(activity, BenefitActivity2.class, BENEFIT_URL, "benefit", "", trace));
    }

    /**
     * Opens url (the benefit page when empty) for a result; fromType tells the page which entry
     * opened it.
     */
    public static void showForResult(Activity activity, int requestCode, String url, int fromType) {
        Intent intent = buildIntent(activity, BenefitActivity2.class, url == null || url.isEmpty() ? BENEFIT_URL : url, "benefit", "", "");
        intent.putExtra(EXTRA_FROM_TYPE, fromType);
        activity.startActivityForResult(intent, requestCode);
    }
}
